/*
 * Runs one round trip through MessageFormat: all of standard input is decoded as UTF-8 and parsed
 * as a request. Its data element is turned into a map and printed, and the same map is echoed back
 * inside a success response.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.zennerio.credit.pub.msg.MessageFormat;
import com.zennerio.credit.pub.msg.RequestMessage;
import com.zennerio.credit.pub.msg.ResponseMessage;

// Reads one request XML from standard input and prints the response XML that answers it.
public class Example {

	public static void main(String[] args) throws IOException {
		MessageFormat format = new MessageFormat();
		RequestMessage request = format.parseRequest(new String(System.in.readAllBytes(), StandardCharsets.UTF_8));
		// getData returns the data element as XML text, so a second parse is needed to get the
		// map.
		Map<String, String> data = format.parseMapData(request.getData());
		System.out.println("service: " + request.getService());
		for (Map.Entry<String, String> entry : data.entrySet()) {
			System.out.println(entry.getKey() + " = " + entry.getValue());
		}

		ResponseMessage response = new ResponseMessage();
		response.setService(request.getService());
		response.setCode("0");
		response.setMessage("ok");
		response.setData(format.formatMapData(data));
		System.out.println(format.formatResponse(response));
	}

}
