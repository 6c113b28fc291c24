// Stand-in for the SAP system behind the native RFC driver sapbapidriver (logon, function search, function interface, ABAP Dictionary).
package standin;

import com.valmeto.metadata.sap.bapi.SAPConnection;
import com.valmeto.metadata.sap.bapi.SAPNativeException;
import com.valmeto.metadata.sap.bapi.SAPNativeExpPar;
import com.valmeto.metadata.sap.bapi.SAPNativeFuncGrp;
import com.valmeto.metadata.sap.bapi.SAPNativeImpPar;
import com.valmeto.metadata.sap.bapi.SAPNativePackage;
import com.valmeto.metadata.sap.bapi.SAPNativeRFCFunction;
import com.valmeto.metadata.sap.bapi.SAPNativeStructField;
import com.valmeto.metadata.sap.bapi.SAPNativeTblPar;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The static methods are what libsapbapidriver calls for the natives of SAPConnection. Each logon
 * reads the system description named by env SAPBAPI_SYSTEM (default stubs/sap-system.txt, whose
 * header describes the format) and keeps it as the session of the returned handle.
 */
public final class SapSystem {
	private static final Map<Integer, SapSystem> SESSIONS = new HashMap<>();
	private static int lastHandle = 0;
	private static final Pattern DDIC_TYPE = Pattern.compile("(\\w+)(?:\\((\\d+)(?:,(\\d+))?\\))?");
	/** Dictionary types of the one-letter ABAP types "CNDTPIFX". */
	private static final String[] ABAP_DDIC = {"CHAR", "NUMC", "DATS", "TIMS", "DEC", "INT4", "FLTP", "RAW"};

	/** keyword (DEVC filed under COMP) -> upper-case name -> tokens of the line */
	private final Map<String, Map<String, String[]>> defs = new HashMap<>();
	/** "TABL name" / "FUNC name" -> its FIELD / parameter and exception lines */
	private final Map<String, List<String[]>> parts = new HashMap<>();

	private SapSystem(String path) throws IOException {
		List<String[]> owner = null;
		for (String line : Files.readAllLines(Paths.get(path))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String kw = line.split("\\s+", 2)[0];
			String[] split = line.split("\\s+", kw.matches("IMPORT|EXPORT|TABLES") ? 0 : kw.equals("CLIENT") ? 3 : 4);
			String[] t = Arrays.copyOf(split, Math.max(split.length, 6));
			Arrays.setAll(t, i -> t[i] == null ? "" : t[i]);
			if (kw.matches("FIELD|IMPORT|EXPORT|TABLES|EXCEPTION")) {
				owner.add(t);
			} else {
				String key = (kw.matches("USER|SERVER") ? t[1] + " " + t[2] : t[1]).toUpperCase();
				defs.computeIfAbsent(kw.equals("DEVC") ? "COMP" : kw, k -> new LinkedHashMap<>()).put(key, t);
				parts.put(kw + " " + key, owner = new ArrayList<>());
			}
		}
	}

	private String[] def(String kw, String name) {
		Map<String, String[]> m = defs.get(kw);
		return m == null || name == null ? null : m.get(name.toUpperCase());
	}

	public static synchronized int connect(SAPConnection c, String dest, String systnr, String client, String user, String password, String language) {
		String path = System.getenv("SAPBAPI_SYSTEM") == null ? "stubs/sap-system.txt" : System.getenv("SAPBAPI_SYSTEM");
		SapSystem s;
		try {
			s = new SapSystem(path);
		} catch (IOException e) {
			c.setErrorString("SAP system description " + path + " cannot be read: " + e);
			return 0;
		}
		String reason = s.logon(dest, systnr, client, user, password);
		if (reason != null) {
			c.setErrorString(reason);
			return 0;
		}
		SESSIONS.put(++lastHandle, s);
		return lastHandle;
	}

	/** Returns why the logon fails, or null. */
	private String logon(String host, String sysnr, String client, String user, String password) {
		if ("DEST".equals(sysnr)) {
			String[] d = def("DEST", host);
			if (d == null)
				return "Destination " + host + " is not defined";
			host = d[2];
			sysnr = d[3];
		}
		boolean known = false;
		for (String[] t : defs.get("SERVER").values())
			known |= t[1].equalsIgnoreCase(host);
		if (!known)
			return "Partner " + host + " not reached: host unknown";
		if (def("SERVER", host + " " + sysnr) == null)
			return "Partner " + host + " not reached: no SAP instance with system number " + sysnr + " on this host";
		if (def("CLIENT", client) == null)
			return "Client " + client + " is not available in this system";
		String[] u = def("USER", client + " " + user);
		if (u == null)
			return "User " + user + " does not exist in client " + client;
		if (!u[3].equals(password))
			return "Wrong password for user " + user;
		return null;
	}

	public static synchronized void close(SAPConnection c, int handle) {
		SESSIONS.remove(handle);
	}

	/** How many logons are open, as the system's session list shows them. */
	public static synchronized int openSessions() {
		return SESSIONS.size();
	}

	private static SapSystem session(SAPConnection c, int handle) {
		SapSystem s = SESSIONS.get(handle);
		if (s == null)
			c.setErrorString("RFC handle " + handle + " is not open");
		return s;
	}

	/** ctype 'F' matches the SQL LIKE pattern against function names, 'B' against descriptions. */
	public static synchronized int fetchSAPBAPIMetadata(SAPConnection c, int handle, char ctype, String pattern) {
		SapSystem s = session(c, handle);
		return s == null ? 1 : s.fetch(c, ctype, pattern);
	}

	private int fetch(SAPConnection c, char ctype, String pattern) {
		StringBuilder re = new StringBuilder();
		for (char ch : String.valueOf(pattern).toCharArray())
			re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
		Pattern like = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		List<SAPNativeRFCFunction> funcs = new ArrayList<>();
		Map<String, SAPNativeFuncGrp> grps = new LinkedHashMap<>();
		Set<String> used = new HashSet<>();
		for (String[] f : defs.get("FUNC").values()) {
			if (!like.matcher(ctype == 'F' ? f[1] : f[3]).matches())
				continue;
			funcs.add(new SAPNativeRFCFunction(f[1], f[2], f[3]));
			String[] g = def("FUGR", f[2]);
			grps.put(g[1], new SAPNativeFuncGrp(g[1], g[2], g[3]));
			for (String[] n = def("COMP", g[2]); n != null; n = def("COMP", n[2]))
				used.add(n[1]);
		}
		if (funcs.isEmpty()) {
			c.setErrorString("No function module " + (ctype == 'F' ? "name" : "description") + " matches " + pattern);
			return 1;
		}
		List<SAPNativePackage> pkgs = new ArrayList<>();
		addNode(pkgs, "-", used);
		c.setNativePackages(pkgs.toArray(new SAPNativePackage[0]));
		c.setNativeFuncGrps(grps.values().toArray(new SAPNativeFuncGrp[0]));
		c.setNativeFunctions(funcs.toArray(new SAPNativeRFCFunction[0]));
		return 0;
	}

	/** Adds, depth-first, the used components and packages below parent; pkgID is the name. */
	private void addNode(List<SAPNativePackage> pkgs, String parent, Set<String> used) {
		for (String[] n : defs.get("COMP").values()) {
			if (n[2].equals(parent) && used.contains(n[1])) {
				pkgs.add(new SAPNativePackage(n[1], n[0].equals("COMP") ? "HF" : "DEVC", n[1], parent.equals("-") ? "" : parent, n[3]));
				addNode(pkgs, n[1], used);
			}
		}
	}

	public static synchronized int importSAPBAPIMetadata(SAPConnection c, int handle, String funcName) {
		SapSystem s = session(c, handle);
		return s == null ? 1 : s.importFunction(c, funcName);
	}

	private int importFunction(SAPConnection c, String name) {
		if (def("FUNC", name) == null) {
			c.setErrorString("Function module " + name + " not found");
			return 1;
		}
		List<SAPNativeImpPar> imp = new ArrayList<>();
		List<SAPNativeExpPar> exp = new ArrayList<>();
		List<SAPNativeTblPar> tbl = new ArrayList<>();
		List<SAPNativeException> exc = new ArrayList<>();
		for (String[] p : parts.get("FUNC " + name.toUpperCase())) {
			// <kind> <param> [TYPE|LIKE|STRUCTURE <ref>] [OPTIONAL] [DEFAULT <value>]
			int i = 2;
			String how = p[2].matches("TYPE|LIKE|STRUCTURE") ? p[2] : "", ref = how.isEmpty() ? "" : p[3];
			i += how.isEmpty() ? 0 : 2;
			String opt = p[i].equals("OPTIONAL") ? "X" : "";
			i += opt.length();
			String dflt = p[i].equals("DEFAULT") ? String.join(" ", Arrays.copyOfRange(p, i + 1, p.length)).trim() : "";
			String[] ty = typing(how, ref);
			if (p[0].equals("IMPORT"))
				imp.add(new SAPNativeImpPar(p[1], ty[2], dflt, ty[0], opt, "", "", ty[1], ty[3], ty[4], ty[5]));
			else if (p[0].equals("EXPORT"))
				exp.add(new SAPNativeExpPar(ty[3], ty[2], ty[5], ty[4], p[1], ty[1], "", ty[0]));
			else if (p[0].equals("TABLES"))
				tbl.add(new SAPNativeTblPar(p[1], how.equals("TYPE") ? "" : ref, "", opt, how.equals("TYPE") ? ref : ""));
			else
				exc.add(new SAPNativeException(p[1]));
		}
		c.setNativeExpPars(exp.toArray(new SAPNativeExpPar[0]));
		c.setNativeImpPars(imp.toArray(new SAPNativeImpPar[0]));
		c.setNativeTblPars(tbl.toArray(new SAPNativeTblPar[0]));
		c.setNativeExceptions(exc.toArray(new SAPNativeException[0]));
		return 0;
	}

	/**
	 * Interface row of a scalar parameter: {Types, Ref_Type, DbField, DataType, Leng, Decimals}.
	 * Types is "X" only for a one-letter ABAP type given with its length.
	 */
	private String[] typing(String how, String ref) {
		if (how.equals("LIKE")) {
			String[] e = ref.contains("-") ? fieldType(ref) : null;
			return e == null ? new String[] {"", "", ref, "", "", ""} : new String[] {"", "", ref, e[0], e[1], e[2]};
		}
		int k = ref.isEmpty() ? -1 : "CNDTPIFX".indexOf(ref.charAt(0));
		if (k >= 0 && ref.length() == 1)
			return new String[] {"", ref, "", "", "", ""};
		if (k >= 0 && ref.charAt(1) == '(') {
			String[] e = elem(ABAP_DDIC[k] + ref.substring(1));
			return new String[] {"X", ref.substring(0, 1), "", e[0], e[1], e[2]};
		}
		if (ref.equals("STRING") || ref.equals("XSTRING"))
			return new String[] {"", "", "", ref.equals("STRING") ? "STRG" : "RSTR", "000000", "000000"};
		return new String[] {"", ref, "", "", "", ""};
	}

	/** elem() of the field named by TABLE-FIELD, or null. */
	private String[] fieldType(String ref) {
		String[] tf = ref.split("-", 2);
		if (def("TABL", tf[0]) != null)
			for (String[] f : parts.get("TABL " + tf[0].toUpperCase()))
				if (f[1].equalsIgnoreCase(tf[1]))
					return elem(f[2]);
		return null;
	}

	/**
	 * A data element or dictionary type as {DataType, Leng, Decimals, DomName, Rollname, text};
	 * Rollname is "" for a dictionary type.
	 */
	private String[] elem(String type) {
		String[] d = def("DTEL", type), dom = d == null ? null : def("DOMA", d[2]);
		Matcher m = DDIC_TYPE.matcher(dom != null ? dom[2] : d != null ? d[2] : type);
		m.matches();
		return new String[] {m.group(1), num(n(m.group(2)), 6), num(n(m.group(3)), 6),
				dom == null ? "" : dom[1], d == null ? "" : d[1], d == null ? "" : d[3]};
	}

	private static String[] deep(String dataType, int len, String text) {
		return new String[] {dataType, num(len, 6), "000000", "", "", text};
	}

	private static int n(String s) {
		return s == null ? 0 : Integer.parseInt(s);
	}

	private static String num(int v, int width) {
		return String.format("%0" + width + "d", v);
	}

	/** Bytes a field takes in a Unicode system; leng is the dictionary length. */
	private static int intLen(String dataType, int leng) {
		switch (dataType) {
		case "DEC": case "CURR": case "QUAN": return leng / 2 + 1;
		case "INT1": return 1;
		case "INT2": case "PREC": return 2;
		case "INT4": return 4;
		case "FLTP": case "STRG": case "RSTR": case "TTYP": return 8;
		case "RAW": case "LRAW": return leng;
		default: return 2 * leng;
		}
	}

	private static SAPNativeStructField row(String tab, String field, String lfield, String parent, String roll, String comptype, String[] e, int pos, int off, int len) {
		return new SAPNativeStructField("", "", e[0], e[2], e[3], field, e[5], num(off, 6), num(len, 6), "", "",
				e[1], num(pos, 4), "", "", tab, lfield, parent, roll, "", comptype);
	}

	/**
	 * Dictionary rows of a data element (one row), a structure or table (its components, nested
	 * ones after their S or L row) or a table type (a T row, then its line type's rows).
	 */
	public static synchronized int importStructFieldMetadata(SAPConnection c, int handle, String name) {
		SapSystem s = session(c, handle);
		List<SAPNativeStructField> rows = new ArrayList<>();
		String kind = "";
		if (s != null && s.def("DTEL", name) != null) {
			kind = "DTEL";
			String[] e = s.elem(name);
			rows.add(row(e[4], "", "", "", e[4], "E", e, 1, 0, intLen(e[0], n(e[1]))));
		} else if (s != null && s.def("TABL", name) != null) {
			kind = s.def("TABL", name)[2];
			s.addTabl(rows, name, "", 0);
		} else if (s != null && s.def("TTYP", name) != null) {
			kind = "TTYP";
			s.addTtyp(rows, name);
		} else if (s != null) {
			c.setErrorString(name + " is not active in the ABAP Dictionary");
		}
		c.setNativeDDObjType(kind);
		c.setNativeStructFields(rows.toArray(new SAPNativeStructField[0]));
		return rows.isEmpty() ? 1 : 0;
	}

	/** Adds the rows of structure name at offset off, long field names prefixed; returns its length. */
	private int addTabl(List<SAPNativeStructField> rows, String name, String prefix, int off) {
		String tab = def("TABL", name)[1], parent = prefix.isEmpty() ? "" : prefix.substring(0, prefix.length() - 1);
		int start = off, pos = 0;
		for (String[] f : parts.get("TABL " + name.toUpperCase())) {
			String lf = prefix + f[1];
			pos++;
			int len;
			if (def("TABL", f[2]) != null) {
				int at = rows.size();
				rows.add(null);
				len = addTabl(rows, f[2], lf + "-", off);
				rows.set(at, row(tab, f[1], lf, parent, def("TABL", f[2])[1], "S", deep("STRU", len, f[3]), pos, off, len));
			} else if (def("TTYP", f[2]) != null) {
				len = intLen("TTYP", 0);
				rows.add(row(tab, f[1], lf, parent, def("TTYP", f[2])[1], "L", deep("TTYP", len, f[3]), pos, off, len));
				addTtyp(rows, f[2]);
			} else {
				String[] e = elem(f[2]);
				e[5] = f[3].isEmpty() ? e[5] : f[3];
				len = intLen(e[0], n(e[1]));
				rows.add(row(tab, f[1], lf, parent, e[4], e[4].isEmpty() ? "P" : "E", e, pos, off, len));
			}
			// Each field starts where the one before it ends, with no alignment gap, unlike an SAP
			// system, where a field such as INT4 or FLTP starts at an offset that is a multiple of
			// its size.
			off += len;
		}
		return off - start;
	}

	private void addTtyp(List<SAPNativeStructField> rows, String name) {
		String[] t = def("TTYP", name);
		if (def("TABL", t[2]) != null) {
			int at = rows.size();
			rows.add(null);
			int len = addTabl(rows, t[2], "", 0);
			rows.set(at, row(t[1], "", "", "", def("TABL", t[2])[1], "T", deep("STRU", len, t[3]), 1, 0, len));
		} else if (def("TTYP", t[2]) != null) {
			rows.add(row(t[1], "", "", "", def("TTYP", t[2])[1], "T", deep("TTYP", intLen("TTYP", 0), t[3]), 1, 0, intLen("TTYP", 0)));
			addTtyp(rows, t[2]);
		} else {
			String[] e = elem(t[2]);
			e[5] = t[3];
			rows.add(row(t[1], "", "", "", e[4], "T", e, 1, 0, intLen(e[0], n(e[1]))));
		}
	}
}
