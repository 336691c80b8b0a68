// 平台服务端的替身（原服务端无法取得）：生成图片验证码和 filePath 所指的纯色图片
package com.ellaren.qyhq.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Map;

import javax.imageio.ImageIO;

final class Images {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Images() {
    }

    /** 四位随机验证码 */
    static String randomCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** 画出验证码的 PNG */
    static byte[] captcha(String code) throws Exception {
        BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(240, 240, 240));
        g.fillRect(0, 0, 100, 36);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RANDOM.nextInt(200), RANDOM.nextInt(200), RANDOM.nextInt(200)));
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(36), RANDOM.nextInt(100), RANDOM.nextInt(36));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(RANDOM.nextInt(120), RANDOM.nextInt(120), RANDOM.nextInt(120)));
            g.drawString(String.valueOf(code.charAt(i)), 10 + i * 22, 27 + RANDOM.nextInt(5) - 2);
        }
        g.dispose();
        return png(img);
    }

    /** 数据里是否有这个图片路径 */
    static boolean known(Store store, String path) {
        for (String table : new String[]{"ads", "news"}) {
            for (Map<String, Object> r : store.rows(table)) {
                Object p = r.get("filePath");
                if (p != null && !String.valueOf(p).isEmpty() && String.valueOf(p).replace("\\", "/").equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 按路径取色的纯色图片 */
    static byte[] solid(String path) throws Exception {
        int w = 640;
        int h = path.contains("adv") ? 300 : 240;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = path.hashCode();
        g.setColor(new Color(Color.HSBtoRGB((hash & 0xff) / 255f, 0.45f, 0.85f)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }
}
