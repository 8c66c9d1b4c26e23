package bof.metadata;

import bof.index.IndexStatus;

/**
 * The metadata module as the start uses it: the index of the resources.
 */
public interface IMetadataModule {

	void refreshDisableIndexFromConfigFile();

	void setIndexServerUrl(String url);

	IndexStatus getIndexStatus();

	void rebuildAllIndex();
}
