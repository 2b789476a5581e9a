/*
 * Shows a server URL fetched from the Amazon service on request. initViews finds the address text
 * and the button and attaches the click handler, so it must run before any tap can be handled. A
 * tap raises a progress request and asks the service for a MEDIA_LINK with the shuffle filter,
 * marked as a user request. When the container loads, the progress is dismissed and the view shows
 * the container's MD_URL, or a toast if the container is null.
 */
package com.velrofen.heos.control.ui.settings.amazon;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.status.ErrorController;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

/**
 This view shows the Amazon service server URL and retrieves it on request.
 */

public class AmazonServiceURLView extends BaseDataView {

    /**
     * Both views stay null until initViews runs.
     */
    private TextView serverAddressView;
    private TextView changeUrlButton;

    public AmazonServiceURLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();

        serverAddressView = (TextView) findViewById(R.id.server_address);
        changeUrlButton =  (TextView) findViewById(R.id.change_server_url);
        changeUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceWrapper aws = ServiceProvider.getAmazonService();
                // Without an Amazon service the tap does nothing, and no progress is raised.
                if (aws == null) {
                    return;
                }
                // The progress request uses CLOSE_DONE, and the same flag is used to dismiss it
                // once the container loads.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
                        .setMessage(ResourceHelper.getString(R.string.progress_progressing)));
                ContentRequestParams params = ContentRequestParamsFactory.create();
                params.setType(Media.MediaType.MEDIA_LINK);
                params.setFilter(ContentRequestParams.Filter.FILTER_SHUFFLE);
                params.setUserRequest(Boolean.TRUE);
                aws.get(params, new ServiceWrapper.ContainerObserver() {
                    @Override
                    public void onMetadataReady(int error) {
                        // A metadata error shows an error built with -130000 as its argument and
                        // does not dismiss CLOSE_DONE here.
                        ErrorController.showError(ErrorController.createErrorWithArg(error, -130000));
                    }

                    @Override
                    public void onContainerLoaded(MediaContainer container) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        // A null container leaves the address text unchanged and shows a short
                        // toast instead.
                        if(null != container) {
                            //Log server addresses and set it on Screen
                            AppLog.logInfo("Data", "Retrieved URL :" + container.getMetadata(Media.MetadataKey.MD_URL));
                            // The same MD_URL value that was logged is written into the address
                            // view, if that view was found.
                            if (null != serverAddressView)
                                serverAddressView.setText(container.getMetadata(Media.MetadataKey.MD_URL));
                        } else {
                            Toast.makeText(ContextRegistry.getApplicationContext() , "Not able to Retrieve the Server Change URL", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
