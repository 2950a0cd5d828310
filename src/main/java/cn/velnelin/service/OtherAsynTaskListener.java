/*
 * A callback pair through which the async tasks report a result Bundle when they finish, and
 * progress along the way.
 */
package cn.velnelin.service;

import android.os.Bundle;

public interface OtherAsynTaskListener {

	public abstract void done(Bundle bundle);

	public abstract void progress(Bundle bundle);

}
