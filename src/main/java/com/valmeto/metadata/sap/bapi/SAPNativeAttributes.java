package com.valmeto.metadata.sap.bapi;

/**
 * Mutable holder of 25 string attributes, attached to a connection through
 * SAPConnection.setnativeAttributes. Nothing is validated or defaulted, so any value may be null.
 * The inherited Object.toString prints no field values.
 */
public class SAPNativeAttributes {
	private String client;
	/**
	 * CPIC_convid and ISO_language differ from their parameter names only in the case of the first
	 * letter, which is why their assignments need no "this.". Renaming a parameter to match would
	 * turn the assignment into a self-assignment and leave the field null.
	 */
	private String CPIC_convid;
	private String dest;
	private String ISO_language;
	private String kernel_rel;
	private String language;
	private String own_codepage;
	private String own_codepage_pcs;
	private String own_host;
	private String own_rel;
	private String own_type;
	private String partner_codepage;
	private String partner_host;
	private String partner_rel;
	private String partner_type;
	private String password_sate;
	private String pcs;
	private String progname;
	private String real_partner_codepage;
	private String reserved;
	private String rfc_role;
	private String sysid;
	private String systnr;
	private String trace;
	private String user;

	/**
	 * @param client
	 * @param cPIC_convid
	 * @param dest
	 * @param iSO_language
	 * @param kernel_rel
	 * @param language
	 * @param own_codepage
	 * @param own_codepage_pcs
	 * @param own_host
	 * @param own_rel
	 * @param own_type
	 * @param partner_codepage
	 * @param partner_host
	 * @param partner_rel
	 * @param partner_type
	 * @param password_sate
	 * @param pcs
	 * @param progname
	 * @param real_partner_codepage
	 * @param reserved
	 * @param rfc_role
	 * @param sysid
	 * @param systnr
	 * @param trace
	 * @param user
	 */
	public SAPNativeAttributes(String client, String cPIC_convid, String dest,
			String iSO_language, String kernel_rel, String language,
			String own_codepage, String own_codepage_pcs, String own_host,
			String own_rel, String own_type, String partner_codepage,
			String partner_host, String partner_rel, String partner_type,
			String password_sate, String pcs, String progname,
			String real_partner_codepage, String reserved, String rfc_role,
			String sysid, String systnr, String trace, String user) {
		// All 25 parameters are Strings taken by position, in the order the fields are declared.
		// Two swapped arguments still compile, so keep callers in step with this list when adding
		// or reordering fields.
		super();
		this.client = client;
		CPIC_convid = cPIC_convid;
		this.dest = dest;
		ISO_language = iSO_language;
		this.kernel_rel = kernel_rel;
		this.language = language;
		this.own_codepage = own_codepage;
		this.own_codepage_pcs = own_codepage_pcs;
		this.own_host = own_host;
		this.own_rel = own_rel;
		this.own_type = own_type;
		this.partner_codepage = partner_codepage;
		this.partner_host = partner_host;
		this.partner_rel = partner_rel;
		this.partner_type = partner_type;
		this.password_sate = password_sate;
		this.pcs = pcs;
		this.progname = progname;
		this.real_partner_codepage = real_partner_codepage;
		this.reserved = reserved;
		this.rfc_role = rfc_role;
		this.sysid = sysid;
		this.systnr = systnr;
		this.trace = trace;
		this.user = user;
	}
	/**
	 * @return the client
	 */
	public String getClient() {
		return client;
	}
	/**
	 * @return the cPIC_convid
	 */
	public String getCPIC_convid() {
		return CPIC_convid;
	}
	/**
	 * @return the dest
	 */
	public String getDest() {
		return dest;
	}
	/**
	 * @return the iSO_language
	 */
	public String getISO_language() {
		return ISO_language;
	}
	/**
	 * @return the kernel_rel
	 */
	public String getKernel_rel() {
		return kernel_rel;
	}
	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}
	/**
	 * @return the own_codepage
	 */
	public String getOwn_codepage() {
		return own_codepage;
	}
	/**
	 * @return the own_codepage_pcs
	 */
	public String getOwn_codepage_pcs() {
		return own_codepage_pcs;
	}
	/**
	 * @return the own_host
	 */
	public String getOwn_host() {
		return own_host;
	}
	/**
	 * @return the own_rel
	 */
	public String getOwn_rel() {
		return own_rel;
	}
	/**
	 * @return the own_type
	 */
	public String getOwn_type() {
		return own_type;
	}
	/**
	 * @return the partner_codepage
	 */
	public String getPartner_codepage() {
		return partner_codepage;
	}
	/**
	 * @return the partner_host
	 */
	public String getPartner_host() {
		return partner_host;
	}
	/**
	 * @return the partner_rel
	 */
	public String getPartner_rel() {
		return partner_rel;
	}
	/**
	 * @return the partner_type
	 */
	public String getPartner_type() {
		return partner_type;
	}
	/**
	 * @return the password_sate
	 */
	public String getPassword_sate() {
		return password_sate;
	}
	/**
	 * @return the pcs
	 */
	public String getPcs() {
		return pcs;
	}
	/**
	 * @return the progname
	 */
	public String getProgname() {
		return progname;
	}
	/**
	 * @return the real_partner_codepage
	 */
	public String getReal_partner_codepage() {
		return real_partner_codepage;
	}
	/**
	 * @return the reserved
	 */
	public String getReserved() {
		return reserved;
	}
	/**
	 * @return the rfc_role
	 */
	public String getRfc_role() {
		return rfc_role;
	}
	/**
	 * @return the sysid
	 */
	public String getSysid() {
		return sysid;
	}
	/**
	 * @return the systnr
	 */
	public String getSystnr() {
		return systnr;
	}
	/**
	 * @return the trace
	 */
	public String getTrace() {
		return trace;
	}
	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}
	/**
	 * @param client the client to set
	 */
	public void setClient(String client) {
		this.client = client;
	}
	/**
	 * @param cPIC_convid the cPIC_convid to set
	 */
	public void setCPIC_convid(String cPIC_convid) {
		// Same case difference as in the constructor: the parameter is cPIC_convid and the field
		// is CPIC_convid.
		CPIC_convid = cPIC_convid;
	}
	/**
	 * @param dest the dest to set
	 */
	public void setDest(String dest) {
		this.dest = dest;
	}
	/**
	 * @param iSO_language the iSO_language to set
	 */
	public void setISO_language(String iSO_language) {
		// The parameter is iSO_language and the field is ISO_language. A matching name here would
		// silently assign the parameter to itself.
		ISO_language = iSO_language;
	}
	/**
	 * @param kernel_rel the kernel_rel to set
	 */
	public void setKernel_rel(String kernel_rel) {
		this.kernel_rel = kernel_rel;
	}
	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	/**
	 * @param own_codepage the own_codepage to set
	 */
	public void setOwn_codepage(String own_codepage) {
		this.own_codepage = own_codepage;
	}
	/**
	 * @param own_codepage_pcs the own_codepage_pcs to set
	 */
	public void setOwn_codepage_pcs(String own_codepage_pcs) {
		this.own_codepage_pcs = own_codepage_pcs;
	}
	/**
	 * @param own_host the own_host to set
	 */
	public void setOwn_host(String own_host) {
		this.own_host = own_host;
	}
	/**
	 * @param own_rel the own_rel to set
	 */
	public void setOwn_rel(String own_rel) {
		this.own_rel = own_rel;
	}
	/**
	 * @param own_type the own_type to set
	 */
	public void setOwn_type(String own_type) {
		this.own_type = own_type;
	}
	/**
	 * @param partner_codepage the partner_codepage to set
	 */
	public void setPartner_codepage(String partner_codepage) {
		this.partner_codepage = partner_codepage;
	}
	/**
	 * @param partner_host the partner_host to set
	 */
	public void setPartner_host(String partner_host) {
		this.partner_host = partner_host;
	}
	/**
	 * @param partner_rel the partner_rel to set
	 */
	public void setPartner_rel(String partner_rel) {
		this.partner_rel = partner_rel;
	}
	/**
	 * @param partner_type the partner_type to set
	 */
	public void setPartner_type(String partner_type) {
		this.partner_type = partner_type;
	}
	/**
	 * @param password_sate the password_sate to set
	 */
	public void setPassword_sate(String password_sate) {
		this.password_sate = password_sate;
	}
	/**
	 * @param pcs the pcs to set
	 */
	public void setPcs(String pcs) {
		this.pcs = pcs;
	}
	/**
	 * @param progname the progname to set
	 */
	public void setProgname(String progname) {
		this.progname = progname;
	}
	/**
	 * @param real_partner_codepage the real_partner_codepage to set
	 */
	public void setReal_partner_codepage(String real_partner_codepage) {
		this.real_partner_codepage = real_partner_codepage;
	}
	/**
	 * @param reserved the reserved to set
	 */
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
	/**
	 * @param rfc_role the rfc_role to set
	 */
	public void setRfc_role(String rfc_role) {
		this.rfc_role = rfc_role;
	}
	/**
	 * @param sysid the sysid to set
	 */
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	/**
	 * @param systnr the systnr to set
	 */
	public void setSystnr(String systnr) {
		this.systnr = systnr;
	}
	/**
	 * @param trace the trace to set
	 */
	public void setTrace(String trace) {
		this.trace = trace;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}
	
	
	

}
