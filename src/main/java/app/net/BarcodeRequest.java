package app.net;

/**
 * Created before some requests; it holds nothing.
 */
public class BarcodeRequest {
}
