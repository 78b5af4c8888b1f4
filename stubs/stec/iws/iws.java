// A stand-in for the iWS web server, a host that cannot be had here: it serves only what iws,
// stop_iws and restart_iws ask of it.
package stec.iws;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.Properties;
import javax.net.ssl.SSLContext;

public class iws
{
 public static void main(String[] args) throws Exception
 {
  Properties settings = new Properties();
  try(InputStream in = new FileInputStream(new File(args[0], "iws.properties")))
  {
   settings.load(in);
  }
  String protocol = settings.getProperty("protocol", "http");
  InetSocketAddress address = new InetSocketAddress(Integer.parseInt(settings.getProperty("port")));
  HttpServer server = protocol.equals("https") ? HttpsServer.create(address, 0) : HttpServer.create(address, 0);
  if(server instanceof HttpsServer) ((HttpsServer)server).setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
  BasicAuthenticator authenticator = new BasicAuthenticator("iws")
  {
   public boolean checkCredentials(String id, String password)
   {
    return id.equals(settings.getProperty("id")) && password.equals(settings.getProperty("password"));
   }
  };
  server.createContext("/stop", exchange -> answer(exchange, 0)).setAuthenticator(authenticator);
  server.createContext("/restart", exchange -> answer(exchange, 32767)).setAuthenticator(authenticator);
  server.start();
  System.out.println("iws listening: " +protocol +" port " +address.getPort());
 }

 // answers the command, then exits with the code that the launcher reads
 private static void answer(HttpExchange exchange, int exitCode) throws IOException
 {
  exchange.sendResponseHeaders(200, -1);
  exchange.close();
  System.exit(exitCode);
 }
}
