/*
 * Contract for one upgrade step and the version it produces.
 */
package bof.composite.postupgrade;

public abstract class PostTask
{
    public abstract boolean doUpgrade();
    
    /**
     * 返回升级完成后的版本号
     */
    public abstract String getNewVersion();
}
