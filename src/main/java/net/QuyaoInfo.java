package net;

/**
 * Created before a call-number subscription is posted; it holds nothing.
 */
public class QuyaoInfo {
}
