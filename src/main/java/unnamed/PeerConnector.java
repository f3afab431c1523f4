/*
 * Works out this node's local, TCP and UDP addresses and starts the channel bound to the local
 * one. When not running as a server and at least two TCP nodes are known, the constructor probes a
 * chosen pair: each probe connects from the local address and deserializes the address the node
 * reports back, filling tcpAddress, then udpAddress, and deciding useRelay. getPublicEndpoint
 * combines the two observed ports into an advertised endpoint, connect() must run before
 * findChannel or getSession, and static helpers build a PeerInfo from a properties file.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * <code>PeerConnector</code> 连接到指定节点
 */
public class PeerConnector {
  private ConnectionHandler2 session = null;

  private SessionManager context;

  private InetSocketAddress tcpAddress;

  private InetSocketAddress udpAddress;

  private InetSocketAddress localAddress;

  /**
   * Set by each probePeer call, so the last probe's outcome wins; when true the local address is
   * advertised instead of the observed one.
   */
  private boolean useRelay = false;
  
  private String peerId = null;
  
  private String peerKey = null;
  
  private ChannelHandler tunnel;
  
  private TaskDispatcher owner;

  public PeerConnector(SessionManager context, TaskDispatcher owner ,
      String peerId, String peerKey) {
    this.context = context;
    this.owner = owner;
    this.peerId = peerId;
    this.peerKey = peerKey;
    try {
      // Local address priority: ServerConfig.getLocalAddress(), else the machine's host address,
      // and a configured LOCALHOST property overrides both.
      int port = ServerConfig.getTcpPort();
      InetAddress localAddr = ServerConfig.getLocalAddress();
      if (localAddr == null)
        localAddr = InetAddress.getLocalHost();

      String host = ServerConfig.properties
          .getProperty(ServerConfig.LOCALHOST);
      if (host != null) {
        localAddr = InetAddress.getByName(host);
      }
      localAddress = new InetSocketAddress(localAddr, port);

      if (!ServerConfig.asServer) {// 作为客户端获取目标节点地址

        PeerInfo[] peers = context.getSettings().getTcpNodes();
        // Needs at least two nodes, since one probe is sent to each of the pair returned by
        // pickPair.
        if (peers != null && peers.length != 0 && peers.length != 1) {
          // 找到目标节点
          PeerInfo[] targets = ServerConnection.pickPair(peers,
              peerId, peerKey);
          // Order matters: the first probe fills tcpAddress and the second udpAddress; both bind
          // the same local address and port.
          PeerInfo target1 = targets[0];
          PeerInfo target2 = targets[1];

          // 探测目标位置
          probePeer(target1, 0);// 获取目标tcp地址
          probePeer(target2, 1);// 获取目标udp地址
          // The externally observed host, preferring the TCP probe's, is published as a system
          // property.
          if (tcpAddress != null) {
            // 设置外网IP地址
            System.setProperty(ServerConfig.SNS_IP_PROPERTY, tcpAddress
                .getAddress().getHostAddress());
          } else if (udpAddress != null) {
            System.setProperty(ServerConfig.SNS_IP_PROPERTY, udpAddress
                .getAddress().getHostAddress());
          }
        }
      }
      // Any address still unknown falls back to the local address and configured TCP port.
      if (tcpAddress == null) {
        tcpAddress = new InetSocketAddress(localAddr, port);
      }
      if (udpAddress == null) {
        udpAddress = new InetSocketAddress(localAddr, port);
      }

    } catch (UnknownHostException e) {
      // On an unresolvable host all three addresses become loopback, which makes connect() refuse
      // to run.
      e.printStackTrace();
      localAddress = new InetSocketAddress(InetAddress.getLoopbackAddress(),
          ServerConfig.tcpPort);
      tcpAddress = udpAddress = localAddress;
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }

  public final void connect() throws BrowserException {
    // A loopback local address, as set by the UnknownHostException path, is rejected before any
    // channel is created.
    if (localAddress.getAddress().isLoopbackAddress()) {
      throw new BrowserException(BrowserException.ERROR_UNKNOWN,
          "网络地址错误");
    }

    session = new ConnectionHandler2(context, 1, owner);
    tunnel = new ConnectionHandler();
    tunnel.setLocalAddress(localAddress);
    tunnel.setSession(session);
    tunnel.start();
  }
  
  public final TaskDispatcher getOwner() {
    return owner;
  }

  public final Endpoint getPublicEndpoint() {
    if (useRelay)
      return new Endpoint(localAddress.getAddress()
          .getHostAddress(), localAddress.getPort());
    // Extrapolates the port step between the two probes: observed TCP port 5000 and UDP port 5002
    // give 2*5002-5000 = 5004.
    int tcpPort = 2 * udpAddress.getPort() - tcpAddress.getPort();
    // A result outside 0..65535 (UDP 100 and TCP 40000 give -39800) falls back to the configured
    // TCP port; InetSocketAddress would otherwise throw IllegalArgumentException.
    if (tcpPort < 0 || tcpPort > 65535) {// 异常时使用原有tcp端口
      tcpPort = ServerConfig.tcpPort;
    }
    InetSocketAddress tcpOut = new InetSocketAddress(tcpAddress
        .getAddress(), tcpPort);
    return new Endpoint(udpAddress.getAddress().getHostAddress(),
        tcpOut.getPort());
  }
  
  public final boolean isRelayed() {
    return useRelay;
  }
  
  public final Endpoint getLocalEndpoint() {
    return new Endpoint(localAddress.getAddress(), localAddress.getPort());
  }

  public final MessageChannel findChannel(String id) {
    return session.getSession(id);
  }

  public final ConnectionHandler2 getSession() {
  	return session;
  }
  
  public final String getTcpHostAddress() {
    String hostAddress = tcpAddress.getAddress().getHostAddress();
    int idx = hostAddress.indexOf(":");
    if( idx > 0) {
      hostAddress = hostAddress.substring(0, idx);
    }
    if( hostAddress.startsWith("/")) {
      hostAddress = hostAddress.substring(1);
    }
    return hostAddress;
  }

  private void probePeer(PeerInfo targetPeer, int state) {
    Socket s = null;
    try {
      // The probe goes to the node's public TCP port plus one, e.g. 7000 becomes 7001.
      int tcpPort = targetPeer.getPublicTcpAddress().getSocketAddress()
          .getPort();
      InetSocketAddress saddr = new InetSocketAddress(targetPeer
          .getPublicTcpAddress().getSocketAddress().getAddress(), tcpPort + 1);
      s = new Socket();
      s.setSoTimeout(5000);
      s.bind(localAddress);
      s.connect(saddr, 8000);
      InputStream in = s.getInputStream();
      byte[] buff = new byte[1024];
      int length = 0;
      int c;
      // Reads byte by byte until the node closes the stream; the reply must fit the 1024-byte
      // buffer.
      while ((c = in.read()) != -1) {
        buff[length] = (byte) c;
        length++;
      }
      byte[] b = new byte[length];
      System.arraycopy(buff, 0, b, 0, length);

      ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(
          b)) {
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {
          // Only address classes and byte arrays may be deserialized; any other class raises
          // InvalidClassException, an IOException, so it lands in the IOException branch.
          if (!isAddressClass(desc.getName())) {
            throw new InvalidClassException(desc.getName(),
                "unexpected class in address response");
          }
          return super.resolveClass(desc);
        }
      };

      if (state == 0) {
        tcpAddress = (InetSocketAddress) is.readObject();
      } else {
        udpAddress = (InetSocketAddress) is.readObject();
      }

      in.close();
      is.close();
      s.close();

      if (tcpAddress == null && udpAddress != null) {
        tcpAddress = udpAddress;
      }
      useRelay = false;
    } catch (ClassNotFoundException e) {
      useRelay = true;
    } catch (IOException e) {
      // Failed probe: if exactly one address is known it is copied to the other and relay stays
      // off, otherwise relay is switched on; e.g. the first probe filled tcpAddress and the second
      // fails, so udpAddress becomes tcpAddress.
      if (tcpAddress != null && udpAddress == null) {
        udpAddress = tcpAddress;
        useRelay = false;
      } else if (udpAddress != null && tcpAddress == null) {
        tcpAddress = udpAddress;
        useRelay = false;
      } else {
        useRelay = true;
      }
    } finally {
      try {
        if (s != null)
          s.close();
      } catch (IOException e) {
        // ignore
      }
    }
  }

	public PeerConnector() {

	}

	private static boolean isAddressClass(String name) {
		return "java.net.InetSocketAddress".equals(name)
				|| "java.net.SocketAddress".equals(name)
				|| "java.net.InetAddress".equals(name)
				|| "java.net.Inet4Address".equals(name)
				|| "java.net.Inet6Address".equals(name)
				|| "[B".equals(name);
	}

	public static PeerInfo loadPeerInfo(File file) {

		// A missing or unreadable file is ignored, leaving the properties empty or partly loaded,
		// so values below fall back to their defaults.
		Properties properties = null;
		try {
			properties = new Properties();
			FileInputStream is = new FileInputStream(file);
			properties.load(is);
			is.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		int netType = 0;
		try {
			// A missing or non-numeric nettype makes parseInt throw NumberFormatException, caught
			// so the type stays 0.
			netType = Integer.parseInt(properties.getProperty("nettype"));
		} catch (NumberFormatException e1) {
		}
		PeerInfo info = new PeerInfo();

		info.setName("123456");
		info.setPeerId(properties.getProperty("peerid"));
		info.setNetType((byte) netType);

		info.setInetNum(-1L);

		String city = properties.getProperty("city");
		if (city != null) {
			info.setCity(city);
		} else {
			info.setCity("unknown");
		}

		String isp = properties.getProperty("isp");
		if (isp != null) {
			info.setIsp(isp);
		} else {
			info.setIsp("unknown");
		}
		// Each address property is parsed as host:port; a missing or colon-less value leaves that
		// address null.
		info.setPublicUdpAddress(parseEndpoint(properties.getProperty("publicudp")));
		info.setPrivateUdpAddress(parseEndpoint(properties
				.getProperty("privateudp")));

		info.setPublicTcpAddress(parseEndpoint(properties.getProperty("publictcp")));
		info.setPrivateTcpAddress(parseEndpoint(properties
				.getProperty("privatetcp")));

		// Each flag is true only for a case-insensitive "true"; anything else, including a missing
		// key, gives false.
		String relay = properties.getProperty("relay");
		if (null != relay && relay.equalsIgnoreCase("true")) {
			info.setRelay(true);
		} else {
			info.setRelay(false);
		}

		relay = properties.getProperty("res");
		if (null != relay && relay.equalsIgnoreCase("true")) {
			info.setSourceCenter(true);
		} else {
			info.setSourceCenter(false);
		}

		relay = properties.getProperty("stun");
		if (null != relay && relay.equalsIgnoreCase("true")) {
			info.setStun(true);
		} else {
			info.setStun(false);
		}

		relay = properties.getProperty("stunt");
		if (null != relay && relay.equalsIgnoreCase("true")) {
			info.setStunt(true);
		} else {
			info.setStunt(false);
		}

		relay = properties.getProperty("sip");
		if (null != relay && relay.equalsIgnoreCase("true")) {
			info.setSip(true);
		} else {
			info.setSip(false);
		}
		return info;
	}

	private static Endpoint parseEndpoint(String endpoint) {
		if (endpoint == null) {
			return null;
		}
		int splitter = endpoint.lastIndexOf(":");
		if (splitter < 0) {
			return null;
		}
		
		String port = endpoint.substring(splitter + 1);
		String host = endpoint.substring(0, splitter);

		return new Endpoint(host, Integer.parseInt(port));
	}

}
