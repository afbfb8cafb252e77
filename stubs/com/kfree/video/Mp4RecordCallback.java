// Stand-in for the vendor video library's MP4 recording callback: not served by any registry.
// Only its type is used.
package com.kfree.video;

public interface Mp4RecordCallback {
}
