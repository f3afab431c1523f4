package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public final class NetworkSettings {

    boolean autoIp = true;
    String ip;
    String mask;
    String gateway;

    boolean autoDns = true;
    String dns;
    String secondDns;

    /**
     * If the file is missing or unreadable, defaults stay: automatic IP and DNS, and null
     * addresses. Fields change only after the whole map is read.
     */
    public NetworkSettings() {
        HashMap settings;
        try {
            File file = new File("net.set");
            FileInputStream fileInputStream = new FileInputStream(file);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            settings = (HashMap) objectInputStream.readObject();
            objectInputStream.close();
            fileInputStream.close();
            // Keys must match those written by save. A missing "autoip" or "autodns" entry throws
            // NullPointerException on unboxing, which is not caught here.
            autoIp = ((Boolean) settings.get("autoip")).booleanValue();
            ip = (String) settings.get("ip");
            mask = (String) settings.get("mask");
            gateway = (String) settings.get("gateway");
            autoDns = ((Boolean) settings.get("autodns")).booleanValue();
            dns = (String) settings.get("dns");
            secondDns = (String) settings.get("seconddns");
        } catch (ClassNotFoundException ex) {

        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {

        }
    }

    public final void setAutoIp(boolean autoIp) {
        this.autoIp = autoIp;
    }

    public final boolean isAutoIp() {
        return autoIp;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final String getIp() {
        return ip;
    }

    public final void setMask(String mask) {
        this.mask = mask;
    }

    public final String getMask() {
        return mask;
    }

    public final void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public final String getGateway() {
        return gateway;
    }

    public final boolean isAutoDns() {
        return autoDns;
    }

    public final void setAutoDns(boolean autoDns) {
        this.autoDns = autoDns;
    }

    public final void setDns(String dns) {
        this.dns = dns;
    }

    public final String getDns() {
        return dns;
    }

    public final void setSecondDns(String secondDns) {
        this.secondDns = secondDns;
    }

    public final String getSecondDns() {
        return secondDns;
    }

    /**
     * Writes the same seven keys the constructor reads, replacing "net.set". Write failures are
     * ignored, so the caller gets no sign that saving failed.
     */
    public final void save() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("autoip", autoIp);
        map.put("ip", ip);
        map.put("mask", mask);
        map.put("gateway", gateway);
        map.put("autodns", autoDns);
        map.put("dns", dns);
        map.put("seconddns", secondDns);

        try {
            File settingsFile = new File("net.set");
            FileOutputStream outputStream = new FileOutputStream(settingsFile);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(map);
            objectOutputStream.close();
            outputStream.close();
        } catch (FileNotFoundException ex) {

        } catch (IOException ex) {

        }
    }
}
