/*
 * Launches the server class stec.iws.iws in a child JVM and starts it again whenever it exits with
 * the restart code. The command line is built once, from JAVA_EXE plus selected system properties
 * passed on as -D options, followed by the base directory. While the child runs, the parent polls
 * it every 50 ms and copies any available stdout and stderr bytes to its own streams without
 * blocking.
 */
import java.io.InputStream;
import java.util.*;

public class iws
{
 private static final String COPYRIGHT = "Copyright (c) 1998-2001 Example Corp. All rights reserved.";
 private static int BUFFER_SIZE = 1024;

public static void main(String[] args) throws Exception
 {
  String baseDir;
  if(args.length == 0)
  {
   baseDir = "./";
  }
  else
  {
   baseDir = args[0];
  }

  // JAVA_EXE may carry JVM options: "java -Xmx64m" splits into two arguments, and trim stops a
  // leading space from producing an empty first element.
  List<String> javaexec = new ArrayList<>(Arrays.asList(System.getProperty("JAVA_EXE", "java").trim().split("\\s+")));

  String property;
  if((property = System.getProperty("ENV")) != null) javaexec.add("-DENV=" +property);
  if((property = System.getProperty("SERVICE")) != null) javaexec.add("-DSERVICE=" +property);
  if((property = System.getProperty("FORCE_EXIT")) != null) javaexec.add("-DFORCE_EXIT=" +property);
  if((property = System.getProperty("NETWARE_SHUTDOWN")) != null) javaexec.add("-DNETWARE_SHUTDOWN=" +property);
  if((property = System.getProperty("SERVER_SOCKET_CAN_TIMEOUT")) != null) javaexec.add("-DSERVER_SOCKET_CAN_TIMEOUT=" +property);
  javaexec.add("stec.iws.iws");
  javaexec.add(baseDir);
  
  Runtime rt = Runtime.getRuntime();
  int bytesRead;
  byte[] buffer = new byte[BUFFER_SIZE];
  while(true)
  {
   Process process = rt.exec(javaexec.toArray(new String[0]));

   int exitValue = 0;
   boolean running = true;
   while(running)
   {
    try
    {
     // Throws IllegalThreadStateException while the child is alive; after it returns, this pass
     // still drains both streams once more.
     exitValue = process.exitValue();
     running = false;
    }
    catch(IllegalThreadStateException e)
    {
    }

    InputStream processin = process.getInputStream();

    int available;
    while((available = processin.available()) > 0)
    {
     // available() can exceed the buffer, so each read is capped at its length.
     if(available > BUFFER_SIZE) available = BUFFER_SIZE;
     bytesRead = processin.read(buffer, 0, available);

     if(bytesRead == -1)
     {
      break;
     }
     System.out.write(buffer, 0, bytesRead);
    }

    InputStream processerr = process.getErrorStream();

    while((available = processerr.available()) > 0)
    {
     if(available > BUFFER_SIZE) available = BUFFER_SIZE;
     bytesRead = processerr.read(buffer, 0, available);

     if(bytesRead == -1)
     {
      break;
     }
     System.err.write(buffer, 0, bytesRead);
    }

    try
    {
     Thread.sleep(50);
    }
    catch(InterruptedException e)
    {
    }
   }

   // exit code 32767 means the server asked to be restarted
   if(exitValue != 32767 && exitValue != (32767 & 0xFF)) break;
  }

  return;
 }
}
