/*
 * Dialog that fetches the file at the link argument through the shared Retrofit client and writes
 * it to the public Downloads folder as <tranId>.pdf. The request is queued from onCreateView, and
 * the single TextView returned there shows progress, then either the saved path or the failure.
 */
package com.nornerix.nordarel.utility;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.nornerix.nordarel.network.NetworkService;
import com.nornerix.nordarel.network.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads the PDF at the "link" argument into the download folder as "tranId".pdf and tells
 * the user where it was saved.
 */
public class FileDownloadFragment extends DialogFragment {
    private TextView statusView;

    /**
     * Protected so a subclass can take the link from elsewhere.
     */
    protected String getLink() {
        return getArguments().getString("link");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        statusView = new TextView(getContext());
        statusView.setPadding(48, 48, 48, 48);
        statusView.setText("Downloading receipt…");
        // For tranId SSF-1 the target is Downloads/SSF-1.pdf; with no tranId argument the name
        // becomes null.pdf.
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                getArguments().getString("tranId") + ".pdf");
        // Retrofit on Android delivers both callbacks on the main thread, which lets them set the
        // status text directly.
        NetworkUtil.getInstance().getRetrofit().create(NetworkService.class).downloadFile(getLink())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // An HTTP error such as 404 shows as "Download failed: 404", and no file
                        // is written.
                        if (!response.isSuccessful() || response.body() == null) {
                            statusView.setText("Download failed: " + response.code());
                            return;
                        }
                        // Creates the Downloads folder if it doesn't exist yet, since
                        // FileOutputStream can't create missing folders.
                        file.getParentFile().mkdirs();
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(response.body().bytes());
                            statusView.setText("Receipt saved to " + file.getAbsolutePath());
                        } catch (IOException e) {
                            statusView.setText("Download failed: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        statusView.setText("Download failed: " + t.getMessage());
                    }
                });
        return statusView;
    }
}
