/*
 * Writes the operating system's release name and codename through ReportEncoder, together with the
 * release-build flag given at construction.
 */
package unnamed;

import android.os.Build;

import java.io.IOException;

class DeviceInfoWriter implements Codec.Writable {
  final boolean isReleaseBuild;

  DeviceInfoWriter(Codec codec, boolean isReleaseBuild) {
    this.isReleaseBuild = isReleaseBuild;
  }

  @Override
  public void write(CodedWriter coder) throws IOException {
    ReportEncoder.writeOsVersion(coder, Build.VERSION.RELEASE, Build.VERSION.CODENAME,
        this.isReleaseBuild);
  }
}
