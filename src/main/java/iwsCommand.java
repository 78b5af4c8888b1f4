/*
 * Sends one command as an HTTP request: args[0] becomes the path on the host:port in args[1],
 * args[2] and args[3] go as Basic credentials, and the response status is printed.
 */
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

public class iwsCommand
{
 // args: command, <hostname>:<port>, id, password
 public static void main(String[] args) throws Exception
 {
  send("http", args);
 }

 static void send(String protocol, String[] args) throws Exception
 {
  HttpURLConnection connection = (HttpURLConnection)new URL(protocol +"://" +args[1] +"/" +args[0]).openConnection();
  String credentials = Base64.getEncoder().encodeToString((args[2] +":" +args[3]).getBytes("UTF-8"));
  connection.setRequestProperty("Authorization", "Basic " +credentials);
  // getResponseCode is what sends the request.
  System.out.println(args[0] +": " +connection.getResponseCode() +" " +connection.getResponseMessage());
  connection.disconnect();
 }
}
