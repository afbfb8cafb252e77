/*
 * Android Location copy carrying an extra int flags field that starts at zero.
 */
package com.qx.wz.magic;

import android.location.Location;

public class QxLocation extends Location {

	int flags;
	public QxLocation(Location location) {
		super(location);

	}

	public int getFlags(){

		return this.flags;
	}

	public void setFlags(int flags){
		this.flags=flags;
	}
}
