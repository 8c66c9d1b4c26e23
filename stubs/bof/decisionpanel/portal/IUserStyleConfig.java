package bof.decisionpanel.portal;

/**
 * Stand-in for the portal engine's personal setting of a user.
 */
public interface IUserStyleConfig {

	String getValue();
}
