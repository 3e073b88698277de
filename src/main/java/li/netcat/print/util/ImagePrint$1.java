package li.netcat.print.util;

/**
 * Package-private and declares no members, so it adds no state or behaviour.
 */
class ImagePrint$1 {

}
