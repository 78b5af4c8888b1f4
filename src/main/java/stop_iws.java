/**
 * Checks for exactly three arguments and prepends the stop command. It strips an optional scheme
 * from the address, then passes the array to iwsSSLCommand for https or to iwsCommand otherwise.
 */
public class stop_iws
{
 public static void main(String[] args) throws Exception
 {
 	if(args.length != 3) {
 		System.out.println("Syntax: stop_iws {[http|https]://}<hostname>:<port> <id> <password>");
 		return;
 	}
 	String ARGS[] = new String[args.length + 1];
 	ARGS[0] = "stop";
 	
 	for(int i = 0; i < args.length; i ++) {
 		ARGS[i+1] = args[i];
 	}

 	String protocol;
 	int PROTOCOL_END = args[0].indexOf("://");
 	if(PROTOCOL_END == -1) {
 		protocol = "http";
 		ARGS[1] = args[0];
 	} else {
 		protocol = args[0].substring(0,PROTOCOL_END);
 		ARGS[1] = args[0].substring(PROTOCOL_END+3);
 	}
 	
 	if(protocol.equalsIgnoreCase("https")) iwsSSLCommand.main(ARGS);
 	else iwsCommand.main(ARGS);
 }
}
