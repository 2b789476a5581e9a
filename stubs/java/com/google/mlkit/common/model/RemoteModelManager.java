// Stand-in for ML Kit (com.google.mlkit.common.model.RemoteModelManager), which is not served here. No model can be
// downloaded, so none is ever on the device: the list is empty and deleting one fails.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Set;

public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    public <T extends RemoteModel> Task<Set<T>> getDownloadedModels(Class<T> type) {
        return Tasks.forResult(Collections.<T>emptySet());
    }

    public Task<Void> deleteDownloadedModel(RemoteModel model) {
        return Tasks.forException(new Exception("ML Kit model not available"));
    }
}
