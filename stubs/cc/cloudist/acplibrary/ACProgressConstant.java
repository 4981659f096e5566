/*
 * Stand-in for the ACProgressLite loading-dialog library's constants (not served here).
 */
package cc.cloudist.acplibrary;

public final class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
}
