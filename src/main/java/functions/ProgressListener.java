/*
 * UpdateVerifyTask implements this to stop verification once its plugin is disposed.
 */
package functions;

/**
 * Called once per buffer while a file is hashed; throwing ends the hashing.
 */
public interface ProgressListener {
    void onProgress();
}
