// Stand-in for the app's certificate service (api-service.example/webapi/certificate/...): makes a
// one-page PDF that carries the given name, for BackendServer.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Certificate {

    private Certificate() {
    }

    /** A valid PDF 1.4 (Helvetica, WinAnsiEncoding) for the name, in de, en or es. */
    static byte[] pdf(String language, String name, String flavor) {
        String title;
        String intro;
        String course;
        if (language.equals("de")) {
            title = "Zertifikat";
            intro = "Hiermit wird bestätigt, dass";
            course = "den Kurs von " + flavor + " erfolgreich abgeschlossen hat.";
        } else if (language.equals("es")) {
            title = "Certificado";
            intro = "Se certifica que";
            course = "ha completado con éxito el curso de " + flavor + ".";
        } else {
            title = "Certificate";
            intro = "This certifies that";
            course = "has successfully completed the " + flavor + " course.";
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        write(content, "BT /F1 32 Tf 72 700 Td ");
        content.write(text(title), 0, text(title).length);
        write(content, " Tj ET\nBT /F2 14 Tf 72 640 Td ");
        content.write(text(intro), 0, text(intro).length);
        write(content, " Tj ET\nBT /F1 24 Tf 72 600 Td ");
        content.write(text(name), 0, text(name).length);
        write(content, " Tj ET\nBT /F2 14 Tf 72 560 Td ");
        content.write(text(course), 0, text(course).length);
        write(content, " Tj ET\n");
        byte[] stream = content.toByteArray();

        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(pdf, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        offsets.add(pdf.size());
        write(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "2 0 obj\n<< /Type /Pages /Kids [3 0 R] /Count 1 >>\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "3 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] "
                + "/Resources << /Font << /F1 4 0 R /F2 5 0 R >> >> /Contents 6 0 R >>\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "4 0 obj\n<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "5 0 obj\n<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "6 0 obj\n<< /Length " + stream.length + " >>\nstream\n");
        pdf.write(stream, 0, stream.length);
        write(pdf, "endstream\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "7 0 obj\n<< /Title ");
        byte[] info = text(title + " - " + name);
        pdf.write(info, 0, info.length);
        write(pdf, " /Producer (backend stand-in) >>\nendobj\n");
        int xref = pdf.size();
        write(pdf, "xref\n0 8\n0000000000 65535 f \n");
        for (int offset : offsets) {
            write(pdf, String.format("%010d 00000 n \n", offset));
        }
        write(pdf, "trailer\n<< /Size 8 /Root 1 0 R /Info 7 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return pdf.toByteArray();
    }

    /** A PDF literal string in WinAnsi (Latin-1 range; other characters become '?'). */
    private static byte[] text(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('(');
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                out.write('\\');
                out.write(c);
            } else if (c < 0x20 || (c >= 0x7f && c < 0xa0) || c > 0xff) {
                out.write('?');
            } else {
                out.write(c);
            }
        }
        out.write(')');
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
