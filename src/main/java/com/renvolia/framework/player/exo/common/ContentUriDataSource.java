/*
 * Wraps ExoPlayer's ContentDataSource so that a content URI can be read through a DataSource built
 * with its DataSpec fixed. Every call except open is passed straight through. open falls back to
 * the stored spec when it is given null, so the usual order of open, read until end, then close
 * still applies.
 */
package com.renvolia.framework.player.exo.common;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

/**
 * Reads a content:// URI (for example a downloaded episode exposed by a provider) through
 * ExoPlayer's ContentDataSource; it remembers the DataSpec it was made for.
 */
public class ContentUriDataSource implements DataSource {

    private final ContentDataSource contentDataSource;
    /**
     * Holds only the spec the object was built with. open may be handed a different one, and
     * getDataSpec still returns this one.
     */
    private final DataSpec dataSpec;

    public ContentUriDataSource(Context context, DataSpec dataSpec) {
        this.contentDataSource = new ContentDataSource(context);
        this.dataSpec = dataSpec;
    }

    public DataSpec getDataSpec() {
        return dataSpec;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        contentDataSource.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec spec) throws IOException {
        // open(null) opens the stored spec; any other spec is used as given.
        return contentDataSource.open(spec != null ? spec : dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return contentDataSource.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return contentDataSource.getUri();
    }

    @Override
    public void close() throws IOException {
        contentDataSource.close();
    }
}
