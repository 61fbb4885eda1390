package com.nornerix.nordarel.ticketBooking.fragment.file_downloader;

/**
 * The same download as the utility package's fragment, with its link under "url".
 */
public class FileDownloadFragment extends com.nornerix.nordarel.utility.FileDownloadFragment {
    @Override
    protected String getLink() {
        return getArguments().getString("url");
    }
}
