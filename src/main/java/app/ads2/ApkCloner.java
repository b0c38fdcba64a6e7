package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.android.apksig.ApkSigner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The app's own files: the context of the database backup (RealmBackupAction), and privacy mode's
 * renamed copy of the app. A copy is this app's package file with another package name and app
 * name in its binary manifest, signed with a key that this app keeps, so that a later copy under
 * the same package name installs over the first as an update.
 */
public final class ApkCloner {
    private static final String FOLDER = "privacy_mode";
    private static final String KEY_FILE = "privacy_mode_key";
    private static final String PACKAGE_ARCHIVE = "application/vnd.android.package-archive";

    // Binary XML chunk types and the manifest attributes that a copy changes.
    private static final int RES_STRING_POOL_TYPE = 0x0001;
    private static final int RES_XML_START_ELEMENT_TYPE = 0x0102;
    private static final int RES_XML_RESOURCE_MAP_TYPE = 0x0180;
    private static final int UTF8_FLAG = 0x100;
    private static final int SORTED_FLAG = 0x1;
    private static final int TYPE_REFERENCE = 0x01;
    private static final int TYPE_STRING = 0x03;
    private static final int ATTR_LABEL = 0x01010001;
    private static final int ATTR_NAME = 0x01010003;
    private static final int ATTR_PERMISSION = 0x01010006;
    private static final int ATTR_READ_PERMISSION = 0x01010007;
    private static final int ATTR_WRITE_PERMISSION = 0x01010008;
    private static final int ATTR_AUTHORITIES = 0x01010018;
    private static final int ATTR_TARGET_ACTIVITY = 0x01010202;
    private static final List<String> COMPONENTS = Arrays.asList(
            "application", "activity", "activity-alias", "service", "receiver", "provider", "instrumentation");

    public Context context;

    public ApkCloner() {
    }

    public ApkCloner(Context context) {
        this.context = context;
    }

    /**
     * A new copy under the given app name, with a package name made up of random letters.
     */
    public File createCopy(String appName) throws Exception {
        SecureRandom random = new SecureRandom();
        StringBuilder packageName = new StringBuilder("com.");
        for (int i = 0; i < 17; i++) {
            packageName.append(i == 8 ? '.' : (char) ('a' + random.nextInt(26)));
        }
        return writeCopy(packageName.toString(), appName);
    }

    /**
     * A new version of an installed copy: its package name, and the app name it has.
     */
    public File updateCopy(String packageName) throws Exception {
        PackageManager packageManager = this.context.getPackageManager();
        String appName = packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
        return writeCopy(packageName, appName);
    }

    /**
     * Hands a copy to the system's package installer.
     */
    public Intent installIntent(File apk) {
        Uri uri = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".privacymode", apk);
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, PACKAGE_ARCHIVE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private File writeCopy(String packageName, String appName) throws Exception {
        File folder = new File(this.context.getCacheDir(), FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File unsigned = new File(folder, "unsigned.apk");
        File apk = new File(folder, packageName + ".apk");
        byte[] buffer = new byte[64 * 1024];
        try (ZipFile source = new ZipFile(this.context.getApplicationInfo().sourceDir);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(unsigned))) {
            Enumeration<? extends ZipEntry> entries = source.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                try (InputStream in = source.getInputStream(entry)) {
                    if (entry.getName().equals("AndroidManifest.xml")) {
                        out.putNextEntry(new ZipEntry(entry.getName()));
                        out.write(renameManifest(readAll(in), this.context.getPackageName(), packageName, appName));
                    } else {
                        // Size and checksum stay those of the source entry; a compressed entry is
                        // compressed anew.
                        ZipEntry copy = new ZipEntry(entry);
                        copy.setCompressedSize(-1);
                        out.putNextEntry(copy);
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                out.closeEntry();
            }
        }
        // The old signature files are left out by the signer, which signs the copy anew.
        new ApkSigner.Builder(Collections.singletonList(signerConfig()))
                .setInputApk(unsigned)
                .setOutputApk(apk)
                .build()
                .sign();
        unsigned.delete();
        return apk;
    }

    /**
     * The signing key of the copies: made once, then kept in the app's files.
     */
    private ApkSigner.SignerConfig signerConfig() throws Exception {
        File file = new File(this.context.getFilesDir(), KEY_FILE);
        if (!file.exists()) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            byte[] key = pair.getPrivate().getEncoded();
            byte[] certificate = selfSignedCertificate(pair);
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
                out.writeInt(key.length);
                out.write(key);
                out.writeInt(certificate.length);
                out.write(certificate);
            }
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] key = new byte[in.readInt()];
            in.readFully(key);
            byte[] certificate = new byte[in.readInt()];
            in.readFully(certificate);
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
            X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate));
            return new ApkSigner.SignerConfig.Builder("CERT", privateKey, Collections.singletonList(x509)).build();
        }
    }

    /**
     * A DER X.509 (version 1) certificate of the key pair, signed by itself with SHA256withRSA and
     * valid until the end of 2049.
     */
    private static byte[] selfSignedCertificate(KeyPair pair) throws Exception {
        byte[] algorithm = der(0x30,
                der(0x06, new byte[] {0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b}),
                der(0x05));
        byte[] name = der(0x30, der(0x31, der(0x30,
                der(0x06, new byte[] {0x55, 0x04, 0x03}),
                der(0x0c, "Privacy mode".getBytes(StandardCharsets.UTF_8)))));
        SimpleDateFormat utcTime = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
        utcTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        byte[] validity = der(0x30,
                der(0x17, utcTime.format(new Date()).getBytes(StandardCharsets.US_ASCII)),
                der(0x17, "491231235959Z".getBytes(StandardCharsets.US_ASCII)));
        byte[] serial = new byte[8];
        new SecureRandom().nextBytes(serial);
        serial[0] = (byte) ((serial[0] & 0x7f) | 0x40);
        byte[] tbs = der(0x30, der(0x02, serial), algorithm, name, validity, name, pair.getPublic().getEncoded());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(tbs);
        byte[] signed = signature.sign();
        byte[] bits = new byte[signed.length + 1];
        System.arraycopy(signed, 0, bits, 1, signed.length);
        return der(0x30, tbs, algorithm, der(0x03, bits));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = length > 0xffff ? 3 : length > 0xff ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >> (8 * i));
            }
        }
        out.write(content.toByteArray(), 0, length);
        return out.toByteArray();
    }

    /**
     * The binary manifest with the new package name and app name. The package name changes where
     * the manifest names the package itself, its content authorities and its own permissions;
     * class names stay those of this app's code, made full where they are relative.
     */
    static byte[] renameManifest(byte[] xml, String oldPackage, String newPackage, String label) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(xml).order(ByteOrder.LITTLE_ENDIAN);
        int poolStart = in.getShort(2) & 0xffff;
        if ((in.getShort(poolStart) & 0xffff) != RES_STRING_POOL_TYPE) {
            throw new IOException("No string pool in the manifest");
        }
        int poolHeaderSize = in.getShort(poolStart + 2) & 0xffff;
        int poolSize = in.getInt(poolStart + 4);
        int stringCount = in.getInt(poolStart + 8);
        int flags = in.getInt(poolStart + 16);
        int stringsStart = in.getInt(poolStart + 20);
        if (in.getInt(poolStart + 12) != 0) {
            throw new IOException("Styled strings in the manifest");
        }
        boolean utf8 = (flags & UTF8_FLAG) != 0;
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < stringCount; i++) {
            int offset = poolStart + stringsStart + in.getInt(poolStart + poolHeaderSize + 4 * i);
            strings.add(readString(in, offset, utf8));
        }

        // The chunks after the string pool keep their size; only attribute values change.
        byte[] tail = new byte[xml.length - poolStart - poolSize];
        System.arraycopy(xml, poolStart + poolSize, tail, 0, tail.length);
        ByteBuffer nodes = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        int[] resourceIds = new int[0];
        int applicationLabelType = -1;
        int applicationLabelData = 0;
        for (int pos = 0; pos + 8 <= tail.length; ) {
            int type = nodes.getShort(pos) & 0xffff;
            int headerSize = nodes.getShort(pos + 2) & 0xffff;
            int size = nodes.getInt(pos + 4);
            if (type == RES_XML_RESOURCE_MAP_TYPE) {
                resourceIds = new int[(size - headerSize) / 4];
                for (int i = 0; i < resourceIds.length; i++) {
                    resourceIds[i] = nodes.getInt(pos + headerSize + 4 * i);
                }
            } else if (type == RES_XML_START_ELEMENT_TYPE) {
                int ext = pos + headerSize;
                String element = strings.get(nodes.getInt(ext + 4));
                int attributeStart = nodes.getShort(ext + 8) & 0xffff;
                int attributeSize = nodes.getShort(ext + 10) & 0xffff;
                int attributeCount = nodes.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < attributeCount; i++) {
                    int attribute = ext + attributeStart + attributeSize * i;
                    int nameIndex = nodes.getInt(attribute + 4);
                    int id = nameIndex < resourceIds.length ? resourceIds[nameIndex] : 0;
                    int dataType = nodes.get(attribute + 15) & 0xff;
                    int data = nodes.getInt(attribute + 16);
                    String value = dataType == TYPE_STRING ? strings.get(data) : null;
                    String renamed = null;
                    if (element.equals("manifest") && id == 0 && strings.get(nameIndex).equals("package")) {
                        renamed = newPackage;
                    } else if (id == ATTR_LABEL && element.equals("application")) {
                        applicationLabelType = dataType;
                        applicationLabelData = data;
                        renamed = label;
                    } else if (id == ATTR_LABEL && dataType == applicationLabelType && data == applicationLabelData) {
                        renamed = label;
                    } else if (value == null) {
                        continue;
                    } else if (id == ATTR_AUTHORITIES) {
                        renamed = value.replace(oldPackage, newPackage);
                    } else if ((id == ATTR_NAME && element.startsWith("permission")) || (id == ATTR_NAME && element.equals("uses-permission"))
                            || id == ATTR_PERMISSION || id == ATTR_READ_PERMISSION || id == ATTR_WRITE_PERMISSION) {
                        if (value.startsWith(oldPackage + ".")) {
                            renamed = newPackage + value.substring(oldPackage.length());
                        }
                    } else if ((id == ATTR_NAME || id == ATTR_TARGET_ACTIVITY) && COMPONENTS.contains(element)) {
                        if (value.startsWith(".")) {
                            renamed = oldPackage + value;
                        } else if (!value.contains(".")) {
                            renamed = oldPackage + "." + value;
                        }
                    }
                    if (renamed != null) {
                        // New values go at the end of the pool, so the resource map of the
                        // attribute names keeps its indices.
                        int index = strings.indexOf(renamed);
                        if (index < resourceIds.length) {
                            strings.add(renamed);
                            index = strings.size() - 1;
                        }
                        nodes.putInt(attribute + 8, index);
                        nodes.put(attribute + 15, (byte) TYPE_STRING);
                        nodes.putInt(attribute + 16, index);
                    }
                }
            }
            pos += size;
        }

        byte[] pool = writeStringPool(strings, utf8, flags & ~SORTED_FLAG);
        ByteBuffer out = ByteBuffer.allocate(poolStart + pool.length + tail.length).order(ByteOrder.LITTLE_ENDIAN);
        out.put(xml, 0, poolStart);
        out.putInt(4, poolStart + pool.length + tail.length);
        out.put(pool);
        out.put(tail);
        return out.array();
    }

    private static String readString(ByteBuffer in, int offset, boolean utf8) {
        if (utf8) {
            // The length in UTF-16 units, then the length in bytes, each in one or two bytes.
            offset += (in.get(offset) & 0x80) != 0 ? 2 : 1;
            int length = in.get(offset) & 0xff;
            if ((length & 0x80) != 0) {
                length = ((length & 0x7f) << 8) | (in.get(offset + 1) & 0xff);
                offset += 2;
            } else {
                offset += 1;
            }
            return new String(in.array(), offset, length, StandardCharsets.UTF_8);
        }
        int length = in.getShort(offset) & 0xffff;
        offset += 2;
        if ((length & 0x8000) != 0) {
            length = ((length & 0x7fff) << 16) | (in.getShort(offset) & 0xffff);
            offset += 2;
        }
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = in.getChar(offset + 2 * i);
        }
        return new String(chars);
    }

    private static byte[] writeStringPool(List<String> strings, boolean utf8, int flags) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] offsets = new int[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            offsets[i] = data.size();
            String string = strings.get(i);
            if (utf8) {
                byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
                writeUtf8Length(data, string.length());
                writeUtf8Length(data, bytes.length);
                data.write(bytes, 0, bytes.length);
                data.write(0);
            } else {
                if (string.length() > 0x7fff) {
                    writeShort(data, 0x8000 | (string.length() >> 16));
                }
                writeShort(data, string.length() & (string.length() > 0x7fff ? 0xffff : 0x7fff));
                for (int c = 0; c < string.length(); c++) {
                    writeShort(data, string.charAt(c));
                }
                writeShort(data, 0);
            }
        }
        while (data.size() % 4 != 0) {
            data.write(0);
        }
        int headerSize = 28;
        int stringsStart = headerSize + 4 * strings.size();
        ByteBuffer pool = ByteBuffer.allocate(stringsStart + data.size()).order(ByteOrder.LITTLE_ENDIAN);
        pool.putShort((short) RES_STRING_POOL_TYPE);
        pool.putShort((short) headerSize);
        pool.putInt(stringsStart + data.size());
        pool.putInt(strings.size());
        pool.putInt(0);
        pool.putInt(flags);
        pool.putInt(stringsStart);
        pool.putInt(0);
        for (int offset : offsets) {
            pool.putInt(offset);
        }
        pool.put(data.toByteArray());
        return pool.array();
    }

    private static void writeUtf8Length(ByteArrayOutputStream out, int length) {
        if (length > 0x7f) {
            out.write(0x80 | (length >> 8));
        }
        out.write(length & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
