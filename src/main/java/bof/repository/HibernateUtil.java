package bof.repository;

public class HibernateUtil {

	/**
	 * Ends the thread's session: what was written stays, and the next call opens a new one.
	 */
	public static void closeSession() {
		DAOModule.getInstance().closeConnection();
	}
}
