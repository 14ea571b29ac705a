/*
 * Reads proxy settings from a key=value text file into the JVM's HTTP proxy system properties, and
 * sets a default Authenticator when both a user name and a password are given. The same class also
 * holds a values array and a weights array handed to its constructor, with getters for each.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.Authenticator;
import java.util.ArrayList;

public class ProxySettings {

    private double[] values;
    private float[] weights;

    public ProxySettings() {
    }

    /**
     * Does nothing unless the file exists. Blank lines, lines starting with //, lines without =
     * and the value [value] are skipped, one bracket is trimmed from each end, and unknown keys
     * are ignored. Example: "proxy.port = [8080]" sets http.proxyPort to 8080. For a repeated key,
     * the last line wins.
     */
    public static void loadProxySettings() {
        if (AppSettings.proxyConfigFile.exists()) {
            try {
                FileReader reader = new FileReader(AppSettings.proxyConfigFile);
                BufferedReader brCFG = new BufferedReader(reader);
                String user = null, password = null;
                String line = null;
                while ((line = brCFG.readLine()) != null) {
                    if (line.trim().length() == 0 || line.startsWith("//")) {
                        continue;
                    }
                    int pos = line.indexOf('=');
                    if (pos == -1) {
                        continue;
                    }
                    String key = line.substring(0, pos).trim();
                    String val = line.substring(pos + 1).trim();
                    if (val.equals("[value]")) {
                        continue;
                    }
                    if (val.startsWith("[")) {
                        val = val.substring(1);
                    }
                    if (val.endsWith("]")) {
                        val = val.substring(0, val.length() - 1);
                    }
                    if (key.equals("proxy.ip")) {
                        System.setProperty("http.proxyHost", val);
                    } else if (key.equals("proxy.port")) {
                        System.setProperty("http.proxyPort", val);
                    } else if (key.equals("user.name")) {
                        System.setProperty("http.proxyUser", val);
                        user = val;
                    } else if (key.equals("user.pass")) {
                        System.setProperty("http.proxyPassword", val);
                        password = val;
                    }
                }
                // The authenticator is set only when both a user name and a password were read;
                // otherwise no default is set here.
                if (user != null && password != null) {
                    Authenticator.setDefault(
                            new ProxyAuthenticator(user, password));
                }
                brCFG.close();
                reader.close();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The list argument is not stored; only the two arrays are kept.
     */
    public ProxySettings(double[] values, ArrayList list, float[] weights) {
        this.values = values;
        this.weights = weights;
    }

    public double[] getValues() {
        return this.values;
    }

    public float[] getWeights() {
        return this.weights;
    }
}
