public class iwsSSLCommand
{
 // trusts what the javax.net.ssl.trustStore options say
 public static void main(String[] args) throws Exception
 {
  // The server's certificate must be in that trust store, or the handshake fails.
  iwsCommand.send("https", args);
 }
}
