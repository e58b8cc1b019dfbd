package oracle.sysman.db.adm;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import consolehost.ConsoleHost;

/** Test helper: the console host on a free loopback port over a new database, and a browser session. */
class ConsoleClient
{
    final ConsoleHost host;
    HttpClient http = newSession();
    HttpResponse<String> last;

    ConsoleClient() throws Exception
    {
        host = ConsoleHost.start(0, Files.createTempDirectory("console").toFile());
    }

    static HttpClient newSession()
    {
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
    }

    /** Runs statements as the database administrator. */
    void sql(String... statements) throws Exception
    {
        try (Connection conn = host.openAdminConnection(); Statement stmt = conn.createStatement())
        {
            for (String s : statements)
                stmt.execute(s);
        }
    }

    /** GET /console/{pathAndQuery}: the body, or "redirect:" and the location. */
    String get(String pathAndQuery) throws Exception
    {
        last = http.send(HttpRequest.newBuilder(URI.create(host.getBaseUrl() + "/console/" + pathAndQuery)).build(),
                         HttpResponse.BodyHandlers.ofString());
        return last.statusCode() == 302 ? "redirect:" + last.headers().firstValue("Location").orElse("") : last.body();
    }

    /** POST /console/{path} with the form (name=value&...): as get. */
    String post(String path, String form) throws Exception
    {
        last = http.send(HttpRequest.newBuilder(URI.create(host.getBaseUrl() + "/console/" + path))
                             .header("Content-Type", "application/x-www-form-urlencoded")
                             .POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                         HttpResponse.BodyHandlers.ofString());
        return last.statusCode() == 302 ? "redirect:" + last.headers().firstValue("Location").orElse("") : last.body();
    }

    /** The PL/SQL blocks recorded by the stand-in database, in order, each with its binds. */
    String plsqlLog() throws Exception
    {
        StringBuilder log = new StringBuilder();
        try (Connection conn = host.openAdminConnection();
             ResultSet rs = conn.createStatement().executeQuery("SELECT SQL_TEXT, BINDS FROM SYS.EM$PLSQL_LOG ORDER BY ID"))
        {
            while (rs.next())
                log.append(rs.getString(1)).append(' ').append(rs.getString(2)).append('\n');
        }
        return log.toString();
    }

    /** Logs this session in as a user created with its own schema. */
    void login(String user, String password) throws Exception
    {
        get("database/login?event=login&userName=" + user + "&password=" + password);
    }
}
