package com.privano.Other.Backup;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Builds the Dropbox API client for a stored access token.
 */
public class DropboxClient {

    public static DbxClientV2 getClient(String accessToken) {
        DbxRequestConfig config = DbxRequestConfig.newBuilder("Ucall").build();
        return new DbxClientV2(config, accessToken);
    }
}
