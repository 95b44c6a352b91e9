package kd.bos.dataentity.resource;

/**
 * Stand-in for the host framework's resource manager: it returns the given Chinese text, as the
 * host does for the zh_CN locale.
 */
public class ResManager {
    public static String loadKDString(String text, String resourceId, String project, Object... params) {
        return text;
    }
}
