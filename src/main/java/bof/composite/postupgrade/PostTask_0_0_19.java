/*
 * Upgrade step to 0.0.20; it imports nothing and always reports success.
 */
package bof.composite.postupgrade;

public class PostTask_0_0_19 extends PostTask
{
    public boolean doUpgrade()
    {
        return true;
    }
    
    public String getNewVersion()
    {
        return "0.0.20";
    }
}
