package testext.postupgrade;

/**
 * A step that fails.
 */
public class PostTask_0_0_1 extends PostTask_New {

	public boolean doUpgrade() {
		return false;
	}

	public String getNewVersion() {
		return "0.0.2";
	}
}
