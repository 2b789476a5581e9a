// Stand-in for ML Kit (com.google.mlkit.common.model.RemoteModel), which is not served here.
package com.google.mlkit.common.model;

public abstract class RemoteModel {
}
