// Stand-in for the app's utility library (not served by any registry): names the app's root folder.
package cn.common.lib.file;

public class PathLayout {
    public final String rootDirName;

    public PathLayout(String rootDirName) {
        this.rootDirName = rootDirName;
    }
}
