// Stand-in for the app's web service (StudyWS.asmx, a .NET SOAP service that cannot be had) and for
// its content server. It answers the SOAP 1.1 methods the app sends from the data files in
// stubs/server/data and from users, packages and requests kept in memory, and serves the files
// the app downloads from stubs/server/files. Run alone: StudyWsServer [port] [folder of data/ and files/].
package studyws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StudyWsServer {

    /** One web method: takes the request's parameters by name, returns a String or a DataSet. */
    public interface Method {
        Object call(Map<String, String> params);
    }

    /** A DataSet reply with no tables, as .NET writes it (an empty diffgram). */
    public static final Object EMPTY_DIFFGRAM = new Object();

    public final Store store;
    private final Map<String, Method> methods = new HashMap<String, Method>();
    private final File files;
    private HttpServer http;

    public StudyWsServer(File folder) {
        store = new Store(new File(folder, "data"));
        files = new File(folder, "files");
        new AccountMethods(store).register(methods);
        new ProfileMethods(store).register(methods);
        new PackageMethods(store).register(methods);
        new VoucherMethods(store).register(methods);
        new SupportMethods(store).register(methods);
        new CatalogueMethods(store).register(methods);
        new SearchMethods(store).register(methods);
        new ContentMethods(store).register(methods);
        new ChapterPdfMethods(store).register(methods);
        new TestPaperMethods(store).register(methods);
    }

    /** Starts on the loopback address; port 0 takes a free one. Returns the base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                answerSoap(exchange);
            } else {
                serveFile(exchange);
            }
        } catch (Exception e) {
            Store.log("error: " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void answerSoap(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
        Element body = firstChild((Element) request.getDocumentElement().getElementsByTagNameNS("*", "Body").item(0));
        String name = body.getLocalName();
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (Element param = firstChild(body); param != null; param = nextSibling(param)) {
            boolean isNull = "true".equals(param.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"));
            params.put(param.getLocalName(), isNull ? null : param.getTextContent());
        }
        Store.log(name + " " + params);
        // The method is picked only by the local name of the body's first element and the
        // SOAPAction header is never read, whereas an ASMX service by default routes a request on
        // its SOAPAction header.
        Method method = methods.get(name);
        String reply;
        int status = 200;
        if (method == null) {
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method " + name
                    + "</faultstring></soap:Fault>";
        } else {
            reply = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
                    + result(method.call(params)) + "</" + name + "Result></" + name + "Response>";
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + reply
                + "</soap:Body></soap:Envelope>";
        send(exchange, status, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static String result(Object value) {
        if (value instanceof String) return escape((String) value);
        // Unlike a .NET web service, which writes an inline xs:schema ahead of a DataSet's
        // diffgram and gives each row diffgr:id and msdata:rowOrder attributes, this stub writes
        // the diffgram alone with plain Table rows, so a reader that needs the schema or those
        // attributes finds none here.
        StringBuilder xml = new StringBuilder("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
                + " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"");
        if (value == EMPTY_DIFFGRAM) return xml.append("/>").toString();
        xml.append("><NewDataSet xmlns=\"\">");
        for (Map<String, String> row : (List<Map<String, String>>) value) {
            xml.append("<Table>");
            for (Map.Entry<String, String> column : row.entrySet()) {
                xml.append('<').append(column.getKey()).append('>').append(escape(column.getValue()))
                        .append("</").append(column.getKey()).append('>');
            }
            xml.append("</Table>");
        }
        return xml.append("</NewDataSet></diffgr:diffgram>").toString();
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(files, exchange.getRequestURI().getPath());
        if (!file.getCanonicalPath().startsWith(files.getCanonicalPath()) || !file.isFile()) {
            Store.log("GET " + exchange.getRequestURI() + " 404");
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Store.log("GET " + exchange.getRequestURI());
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Element firstChild(Element parent) {
        Node node = parent.getFirstChild();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) node = node.getNextSibling();
        return (Element) node;
    }

    private static Element nextSibling(Element element) {
        Node node = element.getNextSibling();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) node = node.getNextSibling();
        return (Element) node;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File folder = new File(args.length > 1 ? args[1] : "stubs/server");
        System.out.println("StudyWS stand-in at " + new StudyWsServer(folder).start(port) + "/StudyWS.asmx");
    }
}
