/*
 * Starts iws in a background thread on a temporary base folder holding a generated iws.properties,
 * then sends restart and stop commands in-process and checks the status lines captured from
 * System.out. launch writes the port, credentials and JAVA_EXE before starting, and each test
 * waits for a listening line before it sends any command.
 */
import static org.junit.Assert.assertTrue;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class iwsTest
{
 @Rule
 public TemporaryFolder folder = new TemporaryFolder();

 private final ByteArrayOutputStream output = new ByteArrayOutputStream();
 private final PrintStream console = System.out;
 private final String javaHome = System.getProperty("java.home");
 private FutureTask<Object> launcher;
 private String address;

 @After
 public void restoreConsole()
 {
  System.setOut(console);
 }

 // returns once the server listens
 private void launch(String protocol, String javaOptions) throws Exception
 {
  File base = folder.newFolder("base dir");
  // Port 0 asks for a free port; closing the socket before launch leaves that port open for the
  // server.
  try(ServerSocket socket = new ServerSocket(0))
  {
   address = protocol +"://localhost:" +socket.getLocalPort();
   Files.writeString(new File(base, "iws.properties").toPath(), "port=" +socket.getLocalPort() +"\nid=admin\npassword=secret\nprotocol=" +protocol);
  }
  // javaOptions is appended as is, so it needs a leading space.
  System.setProperty("JAVA_EXE", javaHome +"/bin/java -cp target/classes" +javaOptions);
  System.setOut(new PrintStream(output, true));
  launcher = new FutureTask<>(() ->
  {
   iws.main(new String[] {base.getPath()});
   return null;
  });
  new Thread(launcher).start();
  waitFor(1);
 }

 /**
  * With limit -1, n occurrences of "iws listening" split into n+1 parts, so waitFor(2) loops until
  * the second such line appears.
  */
 private void waitFor(int listening) throws InterruptedException
 {
  while(output.toString().split("iws listening", -1).length <= listening) Thread.sleep(50);
 }

 @Test(timeout = 60000)
 public void launcherRestartsAndStops() throws Exception
 {
  launch("http", "");
  restart_iws.main(new String[] {address, "admin", "wrong"});
  restart_iws.main(new String[] {address, "admin", "secret"});
  waitFor(2);
  stop_iws.main(new String[] {address, "admin", "secret"});
  // Blocks until iws.main returns, rethrowing any failure it raised.
  launcher.get();
  assertTrue(output.toString(), output.toString().matches("(?s).*restart: 401 Unauthorized.*restart: 200 OK.*stop: 200 OK.*"));
 }

 @Test(timeout = 60000)
 public void stopsOverHttps() throws Exception
 {
  String keys = folder.getRoot() +"/keys.p12";
  new ProcessBuilder(javaHome +"/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
   "-keystore", keys, "-storepass", "secret").inheritIO().start().waitFor();
  // The in-process client trusts the self-signed key through these properties.
  System.setProperty("javax.net.ssl.trustStore", keys);
  System.setProperty("javax.net.ssl.trustStorePassword", "secret");
  launch("https", " -Djavax.net.ssl.keyStore=" +keys +" -Djavax.net.ssl.keyStorePassword=secret");
  stop_iws.main(new String[] {address, "admin", "secret"});
  launcher.get();
  assertTrue(output.toString(), output.toString().contains("stop: 200 OK"));
 }
}
