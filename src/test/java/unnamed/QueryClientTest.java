package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/**
 * A source query goes to the resource centre as a QUERY with the file id; the answer that comes
 * back with the query's key reaches the caller as the list of sources, at most as many as asked.
 */
public class QueryClientTest {
	@Test
	public void answerOfAQueryReachesItsCallback() throws Exception {
		PacketDispatcher context = new PacketDispatcher(new Uuid("31E715F9BD5D4373A419D539AE30259F03"));
		final Packet[] sent = new Packet[1];
		QueryClient client = QueryClient.getInstance(context);
		client.setChannel(new MessageChannel() {
			public void send(Packet packet) {
				sent[0] = packet;
			}

			public void setServerName(String name) {
			}

			public String getServerName() {
				return "centre";
			}
		}, context, "me", "centre");
		final ArrayList[] found = new ArrayList[1];
		client.query(null, '\u8045', FileRecord.md5Key, "md5:0123456789abcdef0123456789abcdef", 2, new ResultListener2() {
			public void onResult(ObjectEvent event) {
				found[0] = (ArrayList) event.getSource();
			}
		});
		assertNotNull(sent[0]);
		ChannelAttr asked = (ChannelAttr) sent[0].createPart('\u8045');
		assertEquals("md5:0123456789abcdef0123456789abcdef", asked.getValue());

		ArrayList sources = new ArrayList();
		sources.add(new byte[] { 1 });
		sources.add(new byte[] { 2 });
		sources.add(new byte[] { 3 });
		Packet answer = StunMessageFactory.newChannelListMessage('\u8052', "centre", "me", sources,
				HashKey.of(((StunMessage) sent[0]).getKey()));
		context.dispatchPacket(answer);
		assertNotNull(found[0]);
		assertEquals(2, found[0].size());
		assertTrue(found[0].get(0) instanceof byte[]);
	}
}
