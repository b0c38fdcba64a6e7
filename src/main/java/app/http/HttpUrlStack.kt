/*
 * Performs HTTP requests over HttpURLConnection and also serves a set of small interface
 * callbacks. performRequest merges the headers, sets timeouts and writes the headers onto a fresh
 * connection. setConnectionMethod then picks the verb and writes any body through
 * writeRequestBody, and the status, the headerFields (via headersToList) and possibly a body
 * source are wrapped in an HttpResponse. The companion also holds stateless helpers: a binary
 * search over newline-separated sorted lines, protocol name listing and encoding, and a
 * straight-line Path builder. The overrides create and recycle bitmaps, clear lists, wrap a
 * SHA-256 digest, write char arrays to a Parcel and feed file descriptors to media readers.
 */
package app.http

import android.graphics.Bitmap
import android.graphics.Path
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.util.Log

import ag.d_2

import b7.Header
import b7.Request

import com.android.volley.AuthFailureError
import com.android.volley.toolbox.HttpResponse
import com.android.volley.toolbox.e_2
import com.google.android.gms.internal.play_billing.zzlk

import dh.Protocol

import eh.f_2

import i7.g_2

import qh.c_2

import uh.Buffer
import uh.ByteString

import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class HttpUrlStack : f8.e_2<Any>, n5.b_2<Any>, b8.c_2, e7.g_2, h7.b_2<Any>, b8.a_2<Any>, ib.a_2<Any>, j.b_2, hi.i1_2, n7.m_2, n7.h0_2, pa.a_2
{
    companion object
    {
        // Binary search over newline-separated sorted lines; the labels are compared as if joined with '.' (46)
        @JvmStatic
        fun findMatchingLine(bytes: ByteString, labels: Array<ByteString>, labelIndex: Int): String?
        {
            // Returns the whole matching line as UTF-8 text when the labels from labelIndex on,
            // joined by dots, equal one line exactly; otherwise it returns null. The lines must be
            // sorted bytewise as unsigned values, and every line, the last included, must end with
            // byte 10, since the scan for a line's end runs forward until it finds one.
            val label = c_2.b
            // high and low are byte offsets, not line numbers; each round narrows the range around
            // the line that contains mid.
            var high = bytes.b()
            var low = 0
            while (low < high)
            {
                var mid = (low + high) / 2
                // Step back to the newline before mid, or to -1 when mid is on the first line, so
                // lineStart is the first byte of that line.
                while (mid > -1 && bytes.e(mid) != 10.toByte())
                {
                    mid--
                }
                val lineStart = mid + 1
                // offset starts at 1, so a line is taken to hold at least one byte before its
                // newline.
                var offset = 1
                var lineEnd = 0
                while (true)
                {
                    lineEnd = lineStart + offset
                    if (bytes.e(lineEnd) == 10.toByte())
                    {
                        break
                    }
                    offset++
                }
                val lineLength = lineEnd - lineStart
                // The walk compares the joined labels with the line byte by byte. expectDot
                // injects a 46 between labels, and labelByteIndex -1 makes the increment after the
                // dot land on 0 for the next label.
                var currentLabel = labelIndex
                var expectDot = 0
                var labelByteIndex = 0
                var byteIndex = 0
                var compareResult = 0
                while (true)
                {
                    val labelByte: Int
                    if (expectDot != 0)
                    {
                        labelByte = 46
                        expectDot = 0
                    }
                    else
                    {
                        val rawLabelByte = labels[currentLabel].e(labelByteIndex)
                        val table = f_2.a
                        // Masking with 0xff makes both sides unsigned, so bytes above 127 sort
                        // after ASCII.
                        labelByte = rawLabelByte.toInt() and 0xff
                    }
                    val lineByte = bytes.e(lineStart + byteIndex)
                    val table = f_2.a
                    // A nonzero difference decides the order at once: positive means the labels
                    // sort after this line, negative means they sort before it.
                    compareResult = labelByte - (lineByte.toInt() and 0xff)
                    if (compareResult != 0)
                    {
                        break
                    }
                    byteIndex++
                    labelByteIndex++
                    if (byteIndex == lineLength)
                    {
                        break
                    }
                    if (labels[currentLabel].b() != labelByteIndex)
                    {
                        continue
                    }
                    // When the last label is used up the walk stops; otherwise it moves to the
                    // next label and emits a dot first.
                    if (currentLabel == labels.size - 1)
                    {
                        break
                    }
                    currentLabel++
                    expectDot = 1
                    labelByteIndex = -1
                }
                if (compareResult >= 0)
                {
                    if (compareResult > 0)
                    {
                        // The labels sort after this line, so the search resumes just past its
                        // newline.
                        low = lineEnd + 1
                        continue
                    }
                    // On a shared prefix the shorter side sorts first: labelBytesLeft totals the
                    // unread bytes of the current label and of every later label.
                    val lineBytesLeft = lineLength - byteIndex
                    var labelBytesLeft = labels[currentLabel].b() - labelByteIndex
                    currentLabel++
                    val length = labels.size
                    while (currentLabel < length)
                    {
                        labelBytesLeft += labels[currentLabel].b()
                        currentLabel++
                    }
                    if (labelBytesLeft >= lineBytesLeft)
                    {
                        if (labelBytesLeft <= lineBytesLeft)
                        {
                            // For the line a.b and labels [a, b], a matches and the injected dot
                            // matches the line's dot. Then b matches, byteIndex reaches lineLength
                            // 3, and both remainders are 0, so a.b is returned.
                            return bytes.substring(lineStart, lineLength + lineStart).string(Charsets.UTF_8)
                        }
                        // More label bytes remain than line bytes, so the labels sort after this
                        // line.
                        low = lineEnd + 1
                        continue
                    }
                }
                // A negative difference or fewer label bytes left means the labels sort before
                // this line, so the range is cut at the newline before it.
                high = mid
            }
            return null
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeRequestBody(connection: HttpURLConnection, request: Request<*>, body: ByteArray)
        {
            // doOutput must be set before outputStream is taken. The request's Content-Type is
            // used only when the headers did not already set one, so performRequest must apply
            // headers before this call.
            connection.doOutput = true
            if (!connection.requestProperties.containsKey("Content-Type"))
            {
                connection.setRequestProperty("Content-Type", request.bodyContentType)
            }
            // Closing the DataOutputStream also closes the connection's output stream, finishing
            // the body before the response code is read.
            val stream: OutputStream = DataOutputStream(connection.outputStream)
            stream.write(body)
            stream.close()
        }

        @JvmStatic
        fun protocolNames(protocols: List<Protocol>): ArrayList<String>
        {
            // HTTP_1_0 entries are dropped; the rest keep their order, and each adds its p value
            // to the result.
            val filtered = ArrayList<Protocol>()
            for (protocol in protocols)
            {
                if (protocol != Protocol.HTTP_1_0)
                {
                    filtered.add(protocol)
                }
            }
            val names = ArrayList<String>(d_2.V(filtered))
            val size = filtered.size
            var i = 0
            while (i < size)
            {
                val protocol = filtered[i]
                i++
                names.add(protocol.p)
            }
            return names
        }

        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<Protocol>): ByteArray
        {
            val buffer = Buffer()
            val names = protocolNames(protocols)
            val size = names.size
            var i = 0
            while (i < size)
            {
                val item = names[i]
                i++
                val name = item
                // Each name is preceded by a buffer.G call with its char count, then written as
                // UTF-8; the buffered bytes are read out as one array at the end.
                buffer.G(name.length)
                buffer.writeUtf8(name)
            }
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        fun headersToList(map: Map<String, List<String>>): ArrayList<Header>
        {
            // map.size is only the starting capacity, since an entry with several values yields
            // one Header per value. The null key, which HttpURLConnection uses for the status
            // line, is skipped.
            val list = ArrayList<Header>(map.size)
            for (entry in map.entries)
            {
                if (entry.key != null)
                {
                    for (value in entry.value)
                    {
                        list.add(Header(entry.key, value))
                    }
                }
            }
            return list
        }

        @JvmStatic
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path
        {
            val path = Path()
            path.moveTo(x1, y1)
            path.lineTo(x2, y2)
            return path
        }

        @JvmStatic
        @Throws(AuthFailureError::class, IOException::class)
        fun setConnectionMethod(connection: HttpURLConnection, request: Request<*>)
        {
            // request.method codes run from -1 to 7; any other value throws IllegalStateException.
            when (request.method)
            {
                -1 ->
                {
                    // -1 takes postBody instead of body. When it is null, no method is set and
                    // nothing is written, so the connection keeps its default method, GET.
                    val postBody = request.postBody
                    if (postBody != null)
                    {
                        connection.requestMethod = "POST"
                        writeRequestBody(connection, request, postBody)
                    }
                }
                0 -> connection.requestMethod = "GET"
                1 ->
                {
                    // For POST, PUT and PATCH the method is set even without a body; only a
                    // non-null body is written.
                    connection.requestMethod = "POST"
                    val body = request.body
                    if (body != null)
                    {
                        writeRequestBody(connection, request, body)
                        return
                    }
                }
                2 ->
                {
                    connection.requestMethod = "PUT"
                    val body = request.body
                    if (body != null)
                    {
                        writeRequestBody(connection, request, body)
                        return
                    }
                }
                3 -> connection.requestMethod = "DELETE"
                4 -> connection.requestMethod = "HEAD"
                5 -> connection.requestMethod = "OPTIONS"
                6 -> connection.requestMethod = "TRACE"
                7 ->
                {
                    connection.requestMethod = "PATCH"
                    val body = request.body
                    if (body != null)
                    {
                        writeRequestBody(connection, request, body)
                        return
                    }
                }
                else -> throw IllegalStateException("Unknown method type.")
            }
        }
    }

    override fun a(bytes: ByteArray, value: Any?, digest: MessageDigest) = Unit

    override fun apply(value: Any?): Any
    {
        // Throws ClassCastException unless value is a zzlk.
        val item = value as zzlk
        return item.zzh()
    }

    override fun b(width: Int, height: Int, config: Bitmap.Config): Bitmap
    {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun c(bitmap: Bitmap)
    {
        bitmap.recycle()
    }

    override fun d(value: Any?)
    {
        // value must be a MutableList; null or any other type fails the cast.
        val list: MutableList<*> = value as MutableList<*>
        list.clear()
    }

    override fun e(): Any
    {
        try
        {
            // Each call wraps a new SHA-256 MessageDigest in g_2; NoSuchAlgorithmException is
            // rethrown unchecked.
            return g_2(MessageDigest.getInstance("SHA-256"))
        }
        catch (error: NoSuchAlgorithmException)
        {
            throw RuntimeException(error)
        }
    }

    override fun f(bitmap: Bitmap, callback: h7.b_2<Any>) = Unit
    override fun g(level: Int) = Unit
    override fun h() = Unit
    override fun i() = Unit

    override fun j(value: Any?, parcel: Parcel?)
    {
        // A null array is written as length -1 alone; otherwise the length precedes the chars, so
        // a reader can tell null from empty. parcel must be non-null.
        val chars: CharArray? = value as CharArray?
        if (chars == null)
        {
            parcel!!.writeInt(-1)
            return
        }
        parcel!!.writeInt(chars.size)
        parcel.writeCharArray(chars)
    }

    override fun k(width: Int, height: Int, config: Bitmap.Config): Bitmap
    {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun l(extractor: MediaExtractor, value: Any?)
    {
        // value must be a ParcelFileDescriptor; only its fileDescriptor is passed on, here and in
        // m.
        val descriptor: ParcelFileDescriptor = value as ParcelFileDescriptor
        extractor.setDataSource(descriptor.fileDescriptor)
    }

    override fun m(retriever: MediaMetadataRetriever, value: Any?)
    {
        val descriptor: ParcelFileDescriptor = value as ParcelFileDescriptor
        retriever.setDataSource(descriptor.fileDescriptor)
    }

    override fun r(bundle: Bundle?)
    {
        Log.isLoggable("FirebaseCrashlytics", 3)
    }

    @Throws(AuthFailureError::class, IOException::class)
    fun performRequest(request: Request<*>, additionalHeaders: Map<String, String>): HttpResponse
    {
        val url = request.url
        // additionalHeaders go in first, so a request header with the same name overrides them.
        val allHeaders = HashMap<String, String>()
        allHeaders.putAll(additionalHeaders)
        allHeaders.putAll(request.headers)
        val parsedUrl = URL(url)
        val connection = parsedUrl.openConnection() as HttpURLConnection
        // Redirect handling follows the process-wide HttpURLConnection default, not a per-request
        // choice.
        connection.instanceFollowRedirects = HttpURLConnection.getFollowRedirects()
        val timeoutMs = request.timeoutMs
        // The same timeoutMs bounds both the connect and each read.
        connection.connectTimeout = timeoutMs
        connection.readTimeout = timeoutMs
        var keepConnectionOpen = 0
        connection.useCaches = false
        connection.doInput = true
        "https".equals(parsedUrl.protocol)
        val response: HttpResponse
        try
        {
            // Headers are set before setConnectionMethod because writing a body connects, after
            // which request properties can no longer be changed.
            for (name in allHeaders.keys)
            {
                connection.setRequestProperty(name, allHeaders[name])
            }
            setConnectionMethod(connection, request)
            // Reading responseCode sends the request if needed and waits for the status line; -1
            // means the response could not be read as HTTP.
            val responseCode = connection.responseCode
            if (responseCode == -1)
            {
                throw IOException("Could not retrieve response code from HttpUrlConnection.")
            }
            // A body is exposed unless the request is HEAD (4) or the status is 1xx, 204 or 304. A
            // GET returning 200 gets the content length and e_2(connection) as its body; a 204
            // falls through to the bodyless response with length -1.
            if (request.method != 4 && (100 > responseCode || responseCode >= 200) && responseCode != 204 && responseCode != 304)
            {
                // The body stream still needs the connection, so it stays open
                keepConnectionOpen = 1
                return HttpResponse(responseCode, headersToList(connection.headerFields), connection.contentLength, e_2(connection))
            }
            // Bodyless responses carry length -1 and no body, and the connection is disconnected
            // after leaving the try.
            response = HttpResponse(responseCode, headersToList(connection.headerFields), -1, null)
        }
        catch (error: Throwable)
        {
            // Once keepConnectionOpen is set, the connection belongs to the returned body, so a
            // failure after that point leaves it connected.
            if (keepConnectionOpen == 0)
            {
                connection.disconnect()
            }
            throw error
        }
        connection.disconnect()
        return response
    }
}
