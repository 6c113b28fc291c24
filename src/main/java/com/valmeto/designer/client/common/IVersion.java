/*
 * Holds a major.minor.patch version that can be parsed from or printed as text such as "1.10.3",
 * and counts two versions as compatible only when all three numbers are equal.
 */
package com.valmeto.designer.client.common;

public class IVersion
{
    private int _major;
    private int _minor;
    private int _patchLevel;

    public IVersion(int major,int minor,int patchLevel)
    {
        _major = major;
        _minor = minor;
        _patchLevel = patchLevel;
    }
    public IVersion(String version)  throws SDKException
    {
        String sep=".";
        int i = version.indexOf(sep);
        int j = version.lastIndexOf(sep);
	try {
	    _major = Integer.parseInt(version.substring(0,i));
	    _minor = Integer.parseInt(version.substring(i+1,j));   
	    _patchLevel = Integer.parseInt(version.substring(j+1));
	} catch (NumberFormatException e) {
            throw new SDKException(e.getMessage());
	}
    }

    public int getMajor()
    {
        return _major;
    }
    public int getMinor()
    {
        return _minor;
    }

    public int getPatchLevel()
    {
        return _patchLevel;
    }

    public boolean isCompatibleWithComponent(IVersion c)
    {
        return (getMajor() == c.getMajor() &&
                getMinor() == c.getMinor() &&
                getPatchLevel() == c.getPatchLevel());
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(getMajor()).append('.');
        buf.append(getMinor()).append('.');
        buf.append(getPatchLevel());
        return buf.toString();
    }

}
