/*
 * Clears pooled caches, either all of them or one pool by name.
 */
package bof.composite;

public interface IClearPoolCacheService {

	void clearCache();

	void clearByName(String poolName);
}
