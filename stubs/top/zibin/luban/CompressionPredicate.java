// Stand-in for the Luban image compression library: decides per path whether a file is compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    /** True when the file at this path should be compressed, false to hand it back unchanged. */
    boolean apply(String path);
}
