/*
 * Stand-in for the company's server, ROService.svc, which can't be reached from here. A small
 * working replacement, JDK only, run as its own process: HTTPS on 127.0.0.1:443 with the key in
 * -Droservice.keystore (-Droservice.password), serving every call the app makes under
 * /ROAPP/ROService.svc/. Cities, areas, problems, models, statuses, technicians, employees, alerts,
 * the first customers and a service visit come from the plain data file stubs/roservice/data.txt;
 * customers and complaints saved later are kept in memory, and uploaded images are written to -Droservice.uploads/<CompNo>/, numbered in
 * the order they came. GetTechnicianComplaints serves the
 * technician's list (technicianHomeActivity).
 *
 * Run: java -Droservice.keystore=... -Droservice.password=... stubs/roservice/ROService.java
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ROService {

    private static final String PREFIX = "/ROAPP/ROService.svc/";

    private final Map<String, List<String[]>> mData = new HashMap<>();
    private final List<Map<String, Object>> mCustomers = new ArrayList<>();
    private final Map<String, Map<String, String>> mComplaints = new LinkedHashMap<>();
    private final Path mUploads;
    private int mNextCustomerId = 1;
    private int mNextCompNo = 1001;

    ROService(Path dataFile, Path uploads) throws IOException {
        mUploads = uploads;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|", -1);
            if (fields[0].equals("customer")) {
                addCustomer(fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7], fields[8]);
            } else if (fields[0].equals("service")) {
                Map<String, String> service = new LinkedHashMap<>();
                String[] keys = {"custid", "problems", "model", "assignto", "rcvdby", "cmpdate", "compby", "remark",
                        "address", "area", "city", "status"};
                for (int i = 0; i < keys.length; i++) {
                    service.put(keys[i], fields[i + 2]);
                }
                service.put("Type", "Service");
                mComplaints.put(fields[1], service);
            } else {
                mData.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 443;
        char[] password = System.getProperty("roservice.password", "roservice").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("roservice.keystore", "target/roservice.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        ROService service = new ROService(Path.of("stubs/roservice/data.txt"),
                Path.of(System.getProperty("roservice.uploads", "target/roservice-uploads")));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PREFIX, service::handle);
        server.start();
        System.out.println("ROService listening on https://127.0.0.1:" + port + PREFIX);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        int code = 200;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String[] path = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            synchronized (this) {
                reply = call(exchange.getRequestMethod(), path, contentType, body);
            }
            if (reply == null) {
                code = 404;
                reply = json(map("Message", "Unknown call"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = json(map("Message", String.valueOf(e)));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String call(String method, String[] path, String contentType, byte[] body) throws IOException {
        boolean post = method.equals("POST");
        if (post && contentType != null && contentType.startsWith("multipart/form-data")) {
            return path[0].equals("SaveImage") ? saveImage(multipart(contentType, body)) : null;
        }
        Map<String, String> form = post ? form(new String(body, StandardCharsets.UTF_8)) : Map.of();
        switch (path[0]) {
            case "GetAlerts":
                return json(records("alert", "Message", "RecordTime"));
            case "GetAllCity":
                return json(idNames("city"));
            case "GetAllarea":
                return json(idNames("area"));
            case "GetCustomerDetail":
                Map<String, Object> customer = customer(path.length > 1 ? path[1] : "");
                return json(customer == null ? map() : customer);
            case "UpdateCustomer":
                return updateCustomer(form);
            case "SaveCustomer":
                return saveCustomer(form);
            case "SeachCustomersLike":
                return searchCustomers(form.getOrDefault("searchby", ""));
            case "GetComplaintMasters":
                return complaintMasters();
            case "BookComplaint":
                return bookComplaint(form);
            case "UpdateStatus":
                return updateStatus(form);
            case "GetTechnicianComplaints":
                return technicianComplaints(path.length > 1 ? path[1] : "");
            default:
                return null;
        }
    }

    // ----------------------------------------------------------------------------- customers

    private Map<String, Object> addCustomer(String id, String code, String name, String mobile, String address,
                                            String area, String city, String email) {
        Map<String, Object> customer = map("Id", id, "Code", code, "Name", name, "Mobile", mobile, "Address", address,
                "Area", area, "City", city, "Email", email, "State", "", "Type", "Customer");
        mCustomers.add(customer);
        mNextCustomerId = Math.max(mNextCustomerId, Integer.parseInt(id) + 1);
        return customer;
    }

    private Map<String, Object> customer(String id) {
        for (Map<String, Object> customer : mCustomers) {
            if (customer.get("Id").equals(id)) {
                return customer;
            }
        }
        return null;
    }

    private String updateCustomer(Map<String, String> form) {
        Map<String, Object> customer = customer(form.getOrDefault("custid", ""));
        if (customer == null) {
            return json(map());
        }
        customer.put("Email", form.getOrDefault("email", ""));
        return json(customer);
    }

    private String saveCustomer(Map<String, String> form) {
        String city = name("city", form.getOrDefault("city", ""));
        String area = name("area", form.getOrDefault("area", ""));
        String name = form.getOrDefault("name", "").trim();
        String address = form.getOrDefault("address", "").trim();
        String contact = form.getOrDefault("contact", "").trim();
        if (name.isEmpty() || address.isEmpty() || contact.isEmpty() || city == null || area == null) {
            return json(map("Id", null, "MessageData", map("Message", "Name, address, contact, city and area are needed")));
        }
        for (Map<String, Object> customer : mCustomers) {
            if (customer.get("Mobile").equals(contact)) {
                Map<String, Object> reply = new LinkedHashMap<>(customer);
                reply.put("MessageData", map("Message", "Customer already exists"));
                return json(reply);
            }
        }
        int id = mNextCustomerId;
        Map<String, Object> reply = new LinkedHashMap<>(addCustomer(String.valueOf(id), String.format("C%04d", id),
                name, contact, address, area, city, ""));
        reply.put("MessageData", map("Message", "Customer saved successfully"));
        return json(reply);
    }

    private String searchCustomers(String keyword) {
        String needle = keyword.trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> customer : mCustomers) {
            for (String key : new String[]{"Code", "Name", "Mobile", "Address", "Area", "City"}) {
                if (!needle.isEmpty() && customer.get(key).toString().toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(customer);
                    break;
                }
            }
        }
        return json(found);
    }

    // ---------------------------------------------------------------------------- complaints

    private String complaintMasters() {
        Map<String, Object> masters = new LinkedHashMap<>();
        masters.put("Problems", idNames("problem"));
        masters.put("Models", idNames("model"));
        masters.put("Status", records("status", "Key", "Value"));
        masters.put("Technicians", staff("technician", "Technician"));
        masters.put("Employees", staff("employee", "Employee"));
        masters.put("Customers", mCustomers);
        masters.put("City", idNames("city"));
        masters.put("Area", idNames("area"));
        return json(masters);
    }

    private String bookComplaint(Map<String, String> form) {
        String problems = form.getOrDefault("problems", "");
        if (customer(form.getOrDefault("custid", "")) == null || problems.isEmpty()) {
            return json(map("CompNo", "", "Response", "INVALID CUSTOMER OR PROBLEM"));
        }
        String compNo = String.valueOf(mNextCompNo++);
        Map<String, String> complaint = new LinkedHashMap<>(form);
        complaint.putIfAbsent("status", name("status", "1"));
        complaint.put("Type", "Complaint");
        mComplaints.put(compNo, complaint);
        return json(map("CompNo", compNo, "Response", "SUCCESS"));
    }

    private String updateStatus(Map<String, String> form) {
        String compNo = form.getOrDefault("compno", "");
        Map<String, String> complaint = mComplaints.get(compNo);
        if (complaint == null || form.getOrDefault("status", "").isEmpty()) {
            return json(map("CompNo", "", "Response", "INVALID COMPLAINT"));
        }
        complaint.putAll(form);
        return json(map("CompNo", compNo, "Response", "SUCCESS"));
    }

    /** The complaints and services assigned to the technician with this mobile; [] for an unknown one. */
    private String technicianComplaints(String mobile) {
        String technicianId = null;
        for (String[] record : mData.getOrDefault("technician", List.of())) {
            if (record[4].equals(mobile)) {
                technicianId = record[1];
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> entry : mComplaints.entrySet()) {
            Map<String, String> complaint = entry.getValue();
            if (technicianId == null || !technicianId.equals(complaint.get("assignto"))) {
                continue;
            }
            Map<String, Object> customer = customer(complaint.get("custid"));
            String area = name("area", complaint.getOrDefault("area", ""));
            String city = name("city", complaint.getOrDefault("city", ""));
            list.add(map("CompNo", entry.getKey(), "CompDate", complaint.getOrDefault("cmpdate", ""),
                    "Problems", complaint.get("problems"), "CompBy", complaint.getOrDefault("compby", ""),
                    "Status", complaint.get("status"), "Model", complaint.getOrDefault("model", ""),
                    "Remark", complaint.getOrDefault("remark", ""), "AssignTo", complaint.get("assignto"),
                    "RcvdBy", complaint.getOrDefault("rcvdby", ""), "Type", complaint.get("Type"),
                    "Customer", map("Id", customer.get("Id"), "Name", customer.get("Name"),
                            "Mobile", customer.get("Mobile"), "Address", complaint.getOrDefault("address", ""),
                            "Area", area == null ? customer.get("Area") : area,
                            "City", city == null ? customer.get("City") : city)));
        }
        return json(list);
    }

    private String saveImage(Map<String, Object> parts) throws IOException {
        String compNo = String.valueOf(parts.getOrDefault("compno", ""));
        Object file = parts.get("file1");
        if (!mComplaints.containsKey(compNo) || !(file instanceof Object[])) {
            return json(map("Response", "FAILED"));
        }
        Object[] upload = (Object[]) file;
        Path dir = Files.createDirectories(mUploads.resolve(compNo));
        int number;
        try (var files = Files.list(dir)) {
            number = (int) files.count() + 1;
        }
        Files.write(dir.resolve(number + "-" + Path.of((String) upload[0]).getFileName()), (byte[]) upload[1]);
        return json(map("Response", "SUCCESS"));
    }

    // ---------------------------------------------------------------------------------- data

    private List<Object> idNames(String kind) {
        List<Object> list = new ArrayList<>();
        for (String[] record : mData.getOrDefault(kind, List.of())) {
            list.add(map("Id", Integer.parseInt(record[1]), "Name", record[2]));
        }
        return list;
    }

    private List<Object> records(String kind, String first, String second) {
        List<Object> list = new ArrayList<>();
        for (String[] record : mData.getOrDefault(kind, List.of())) {
            list.add(map(first, record[1], second, record[2]));
        }
        return list;
    }

    private List<Object> staff(String kind, String type) {
        List<Object> list = new ArrayList<>();
        for (String[] record : mData.getOrDefault(kind, List.of())) {
            list.add(map("Id", record[1], "Code", record[2], "Name", record[3], "Mobile", record[4],
                    "Address", "", "Area", "", "City", "", "Type", type));
        }
        return list;
    }

    /** The name (or status value) of the record of this kind with this id (or key), or null. */
    private String name(String kind, String id) {
        for (String[] record : mData.getOrDefault(kind, List.of())) {
            if (record[1].equals(id)) {
                return record[2];
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------- request and reply

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Text parts as String, file parts as {file name, bytes}. */
    private static Map<String, Object> multipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, Object> parts = new HashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                parts.put(name, new Object[]{fileName, content.getBytes(StandardCharsets.ISO_8859_1)});
            } else {
                parts.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(json(item));
            }
            return sb.append(']').toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
