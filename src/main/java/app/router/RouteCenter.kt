/*
 * Opens activities and fragments by path string. The first call builds a map from route path to
 * activity class name: it lists the activities the package declares and reads each one's class
 * file bytes, walking the constant pool, fields, methods and class attributes to find the path
 * element of @Route. navigate starts the mapped activity, or treats an unmapped path as a fragment
 * class name and creates that fragment. navigateForResult works only for mapped paths.
 */
package app.router

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.elranix.lib_base.base.AppManager
import com.elranix.lib_base.base.MyApplication
import java.io.DataInputStream

/**
 * Opens pages by route path: an activity by the path of its @Route annotation (the activities
 * the manifest declares), a fragment by its class name.
 */
object RouteCenter {
    /**
     * Kotlin's default lazy is synchronized, so the map is built once even when first used from
     * several threads; an activity whose path is not found then stays unknown for the life of the
     * process.
     */
    private val routes: Map<String, String> by lazy { readRoutes() }

    /** Starts the activity of [path] and returns null, or returns a new fragment for a fragment path. */
    fun navigate(path: String, bundle: Bundle? = null, flag: Int? = null): Any? {
        val activityClass = routes[path]
        if (activityClass == null) {
            // An unmapped path must be a fully qualified Fragment class with a no-argument
            // constructor; otherwise this throws ClassNotFoundException, NoSuchMethodException or
            // ClassCastException.
            val fragment = Class.forName(path).getDeclaredConstructor().newInstance() as Fragment
            fragment.arguments = bundle
            return fragment
        }
        // If there is no current activity, or asking for one throws, the application context is
        // used instead.
        val context = runCatching { AppManager.instance.currentActivity() }.getOrNull() ?: MyApplication.getInstance()
        val intent = Intent().setClassName(context, activityClass)
        bundle?.let { intent.putExtras(it) }
        flag?.let { intent.addFlags(it) }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return null
    }

    fun navigateForResult(path: String, fragment: Fragment, requestCode: Int, bundle: Bundle? = null) {
        // getValue throws NoSuchElementException for an unmapped path; there is no fragment
        // fallback here.
        val intent = Intent().setClassName(fragment.requireContext(), routes.getValue(path))
        bundle?.let { intent.putExtras(it) }
        fragment.startActivityForResult(intent, requestCode)
    }

    private fun readRoutes(): Map<String, String> {
        val app = MyApplication.getInstance()
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities
        val result = HashMap<String, String>()
        // activities is null when the package declares none, hence orEmpty.
        for (info in activities.orEmpty()) {
            routePath(info.name)?.let { result[it] = info.name }
        }
        return result
    }

    /** @Route is kept in the class file only, so its path is read from there. */
    private fun routePath(className: String): String? {
        // With no class-file resource for the class, the activity gets no route.
        val stream = javaClass.classLoader?.getResourceAsStream(className.replace('.', '/') + ".class") ?: return null
        return DataInputStream(stream.buffered()).use { readRouteAnnotation(it) }
    }

    private fun readRouteAnnotation(input: DataInputStream): String? {
        // Skips the 4-byte magic number and the 2-byte minor and major versions.
        input.skipBytes(8)
        // The count is one more than the number of entries and indices start at 1, so utf8 is
        // indexed directly by constant-pool index; readUTF uses the same 2-byte-length modified
        // UTF-8 that class files use.
        val count = input.readUnsignedShort()
        val utf8 = arrayOfNulls<String>(count)
        var i = 1
        while (i < count) {
            when (input.readUnsignedByte()) {
                1 -> utf8[i] = input.readUTF()
                3, 4, 9, 10, 11, 12, 17, 18 -> input.skipBytes(4)
                // Long and double entries take two pool slots. With a long at index 1, i goes from
                // 1 to 3.
                5, 6 -> { input.skipBytes(8); i++ }
                7, 8, 16, 19, 20 -> input.skipBytes(2)
                15 -> input.skipBytes(3)
            }
            i++
        }
        // Access flags, this class and super class, 2 bytes each.
        input.skipBytes(6)
        input.skipBytes(2 * input.readUnsignedShort())
        // First the fields, then the methods: each has a 6-byte header (access, name, descriptor)
        // followed by its attributes.
        repeat(2) {
            repeat(input.readUnsignedShort()) {
                input.skipBytes(6)
                skipAttributes(input)
            }
        }
        repeat(input.readUnsignedShort()) {
            val name = utf8[input.readUnsignedShort()]
            val length = input.readInt()
            // Only the class's RuntimeInvisibleAnnotations attribute is parsed; any other
            // attribute is skipped by its 4-byte length.
            if (name != "RuntimeInvisibleAnnotations") {
                input.skipBytes(length)
                return@repeat
            }
            repeat(input.readUnsignedShort()) {
                val type = utf8[input.readUnsignedShort()]
                repeat(input.readUnsignedShort()) {
                    val element = utf8[input.readUnsignedShort()]
                    val tag = input.readUnsignedByte().toChar()
                    if (tag == 's') {
                        val value = utf8[input.readUnsignedShort()]
                        // Compares against the class-file type descriptor form, L plus the
                        // slash-separated class name plus a semicolon.
                        if (type == "L" + Route::class.java.name.replace('.', '/') + ";" && element == "path") return value
                    } else {
                        skipElementValue(input, tag)
                    }
                }
            }
        }
        return null
    }

    private fun skipAttributes(input: DataInputStream) {
        repeat(input.readUnsignedShort()) {
            input.skipBytes(2)
            // Each attribute is a 2-byte name index, a 4-byte length, then that many bytes.
            input.skipBytes(input.readInt())
        }
    }

    private fun skipElementValue(input: DataInputStream, tag: Char) {
        // Enum values hold two indices; a nested annotation holds a type index and name-value
        // pairs; an array holds a count and values; constants and classes hold one index.
        when (tag) {
            'e' -> input.skipBytes(4)
            '@' -> {
                input.skipBytes(2)
                repeat(input.readUnsignedShort()) {
                    input.skipBytes(2)
                    skipElementValue(input, input.readUnsignedByte().toChar())
                }
            }
            '[' -> repeat(input.readUnsignedShort()) { skipElementValue(input, input.readUnsignedByte().toChar()) }
            else -> input.skipBytes(2)
        }
    }
}
