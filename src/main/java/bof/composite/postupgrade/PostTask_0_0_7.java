/*
 * Upgrade step to 0.0.8; it only imports PostTask_0_0_7.xml.
 */
package bof.composite.postupgrade;

public class PostTask_0_0_7 extends BasePostTask
{
    public String getNewVersion()
    {
        return "0.0.8";
    }
}
