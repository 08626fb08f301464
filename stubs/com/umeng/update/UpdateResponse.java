// Stand-in for the Umeng update SDK (not served by any registry): no update server is reached, so every check reports no update.
package com.umeng.update;

public class UpdateResponse {
}
