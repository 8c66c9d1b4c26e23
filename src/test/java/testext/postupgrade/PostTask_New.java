/*
 * An upgrade step that succeeds and reports version 0.0.1.
 */
package testext.postupgrade;

import bof.composite.postupgrade.PostTask;

public class PostTask_New extends PostTask {

	public boolean doUpgrade() {
		return true;
	}

	public String getNewVersion() {
		return "0.0.1";
	}
}
