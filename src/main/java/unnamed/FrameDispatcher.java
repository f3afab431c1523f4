package unnamed;

import java.util.ArrayList;

/**
 * Handles the frames a SocketConnection2 parses ({type, length, text}) and answers list requests:
 * type 1 gets the peer (VDN) list, type 2 the room (ADN) list, each entry on a line of its own, in a
 * frame of the same type. Other types are ignored.
 */
final class FrameDispatcher {
    static int PEER_LIST = 1;
    static int ROOM_LIST = 2;
    private SocketConnection2 connection;

    FrameDispatcher(SocketConnection2 connection) {
        this.connection = connection;
    }

    /**
     * Nothing is kept between frames, so there is nothing to drop when the connection closes.
     */
    final void reset() {
    }

    final void dispatch(Object[] message) {
        int type = ((Integer) message[0]).intValue();
        ArrayList list;
        if (type == PEER_LIST) {
            list = this.connection.getPeers();
        } else if (type == ROOM_LIST) {
            list = this.connection.getRooms();
        } else {
            return;
        }
        StringBuffer text = new StringBuffer();
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                text.append(list.get(i)).append('\n');
            }
        }
        this.connection.send(frame(type, text.toString().getBytes()));
    }

    // type(1) + length(2, big-endian, header included) + body
    static byte[] frame(int type, byte[] body) {
        int length = body.length + SocketConnection2.headerSize;
        byte[] data = new byte[length];
        data[0] = (byte) type;
        data[1] = (byte) (length >> 8);
        data[2] = (byte) length;
        System.arraycopy(body, 0, data, 3, body.length);
        return data;
    }
}
