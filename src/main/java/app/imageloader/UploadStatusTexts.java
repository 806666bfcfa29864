package app.imageloader;

/** Resource id of the upload status texts */
public final class UploadStatusTexts  {
/**
 * Literal id that does not follow changes to the generated resource ids.
 */
public static final int upload_status_texts = 2130903041;



}
