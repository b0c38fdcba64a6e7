/*
 * Immutable palette of thirty colours for the setup wizard, each stored as a packed long. The
 * class behaves as a value. equals compares every colour through ColorValues.colorEquals, and
 * hashCode folds all thirty raw longs into one int with a multiply-by-31 chain. toString renders
 * each colour through ColorValues.colorToString. Every field is final, so an instance is fully set
 * by the positional constructor and only read afterwards.
 */
package app.setup;

import app.ui.layers.ColorValues;

public final class WizardColors {

    /**
     * Each field holds one colour encoded as a long; the same declaration order is followed by the
     * constructor, equals, hashCode and toString.
     */
    public final long success;
    public final long warning;
    public final long whyBg;
    public final long whyLabel;
    public final long whyText;
    public final long calloutBg;
    public final long calloutBorder;
    public final long calloutText;
    public final long denialBg;
    public final long denialBorder;
    public final long denialTitle;
    public final long denialText;
    public final long locationDeniedBg;
    public final long locationDeniedBorder;
    public final long locationDeniedTitle;
    public final long locationDeniedText;
    public final long adbBg;
    public final long adbLabel;
    public final long adbCommand;
    public final long adbNote;
    public final long previewStepBg;
    public final long illustrationBlue;
    public final long illustrationGreen;
    public final long illustrationOrange;
    public final long illustrationPurple;
    public final long illustrationTeal;
    public final long privacyBg;
    public final long privacyBorder;
    public final long privacyText;
    /**
     * Last constructor parameter, and the one field that hashCode adds without a following
     * multiply.
     */
    public final long progressTrack;

    /**
     * All thirty parameters are long and positional, so swapping two compiles without complaint;
     * each assignment below maps one parameter to the field of the same name.
     */
    public WizardColors(long success, long warning, long whyBg, long whyLabel, long whyText, long calloutBg, long calloutBorder, long calloutText, long denialBg, long denialBorder, long denialTitle, long denialText, long locationDeniedBg, long locationDeniedBorder, long locationDeniedTitle, long locationDeniedText, long adbBg, long adbLabel, long adbCommand, long adbNote, long previewStepBg, long illustrationBlue, long illustrationGreen, long illustrationOrange, long illustrationPurple, long illustrationTeal, long privacyBg, long privacyBorder, long privacyText, long progressTrack) {
        this.success = success;
        this.warning = warning;
        this.whyBg = whyBg;
        this.whyLabel = whyLabel;
        this.whyText = whyText;
        this.calloutBg = calloutBg;
        this.calloutBorder = calloutBorder;
        this.calloutText = calloutText;
        this.denialBg = denialBg;
        this.denialBorder = denialBorder;
        this.denialTitle = denialTitle;
        this.denialText = denialText;
        this.locationDeniedBg = locationDeniedBg;
        this.locationDeniedBorder = locationDeniedBorder;
        this.locationDeniedTitle = locationDeniedTitle;
        this.locationDeniedText = locationDeniedText;
        this.adbBg = adbBg;
        this.adbLabel = adbLabel;
        this.adbCommand = adbCommand;
        this.adbNote = adbNote;
        this.previewStepBg = previewStepBg;
        this.illustrationBlue = illustrationBlue;
        this.illustrationGreen = illustrationGreen;
        this.illustrationOrange = illustrationOrange;
        this.illustrationPurple = illustrationPurple;
        this.illustrationTeal = illustrationTeal;
        this.privacyBg = privacyBg;
        this.privacyBorder = privacyBorder;
        this.privacyText = privacyText;
        this.progressTrack = progressTrack;
    }

    @Override
    public final boolean equals(Object object) {
        // The same reference returns true at once, without reading any field.
        if (this == object) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here rather than
        // throwing.
        if (!(object instanceof WizardColors)) {
            return false;
        }
        WizardColors wizardColors = (WizardColors) object;
        // Fields are compared in declaration order, returning at the first mismatch; two palettes
        // differing only in progressTrack therefore run all thirty checks.
        if (!ColorValues.colorEquals(this.success, wizardColors.success)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.warning, wizardColors.warning)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.whyBg, wizardColors.whyBg)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.whyLabel, wizardColors.whyLabel)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.whyText, wizardColors.whyText)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.calloutBg, wizardColors.calloutBg)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.calloutBorder, wizardColors.calloutBorder)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.calloutText, wizardColors.calloutText)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.denialBg, wizardColors.denialBg)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.denialBorder, wizardColors.denialBorder)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.denialTitle, wizardColors.denialTitle)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.denialText, wizardColors.denialText)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.locationDeniedBg, wizardColors.locationDeniedBg)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.locationDeniedBorder, wizardColors.locationDeniedBorder)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.locationDeniedTitle, wizardColors.locationDeniedTitle)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.locationDeniedText, wizardColors.locationDeniedText)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.adbBg, wizardColors.adbBg)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.adbLabel, wizardColors.adbLabel)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.adbCommand, wizardColors.adbCommand)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.adbNote, wizardColors.adbNote)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.previewStepBg, wizardColors.previewStepBg)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.illustrationBlue, wizardColors.illustrationBlue)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.illustrationGreen, wizardColors.illustrationGreen)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.illustrationOrange, wizardColors.illustrationOrange)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.illustrationPurple, wizardColors.illustrationPurple)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.illustrationTeal, wizardColors.illustrationTeal)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.privacyBg, wizardColors.privacyBg)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.privacyBorder, wizardColors.privacyBorder)) {
            return false;
        }
        if (!ColorValues.colorEquals(this.privacyText, wizardColors.privacyText)) {
            return false;
        }
        // Final check; true is reached only when all thirty colours have matched.
        if (!ColorValues.colorEquals(this.progressTrack, wizardColors.progressTrack)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from success's hash times 31; each combineHash then adds the next field's hash
        // and multiplies by 31, covering warning through privacyText in twenty-eight steps. If
        // every field hashed to 1, success gives 31, warning gives (31+1)*31 = 992, and whyBg
        // gives (992+1)*31 = 30783. Int overflow wraps as Java defines, so large values still give
        // a result.
        int result = combineHash(combineHash(combineHash(combineHash(
                combineHash(combineHash(combineHash(combineHash(
                combineHash(combineHash(combineHash(combineHash(
                combineHash(combineHash(combineHash(combineHash(
                combineHash(combineHash(combineHash(combineHash(
                combineHash(combineHash(combineHash(combineHash(
                combineHash(combineHash(combineHash(combineHash(
                Long.hashCode(this.success) * 31, 31, this.warning), 31, this.whyBg), 31, this.whyLabel), 31, this.whyText), 31, this.calloutBg), 31, this.calloutBorder), 31, this.calloutText), 31, this.denialBg), 31, this.denialBorder), 31, this.denialTitle), 31, this.denialText), 31, this.locationDeniedBg), 31, this.locationDeniedBorder), 31, this.locationDeniedTitle), 31, this.locationDeniedText), 31, this.adbBg), 31, this.adbLabel), 31, this.adbCommand), 31, this.adbNote), 31, this.previewStepBg), 31, this.illustrationBlue), 31, this.illustrationGreen), 31, this.illustrationOrange), 31, this.illustrationPurple), 31, this.illustrationTeal), 31, this.privacyBg), 31, this.privacyBorder), 31, this.privacyText);
        // Adding progressTrack without a further multiply makes the whole chain equal to the usual
        // r = r*31 + h fold over all thirty fields in order.
        return Long.hashCode(this.progressTrack) + result;
    }

    @Override
    public final String toString() {
        // Every colour is turned into text first, in field order, before anything is appended.
        String successText = ColorValues.colorToString(this.success);
        String warningText = ColorValues.colorToString(this.warning);
        String whyBgText = ColorValues.colorToString(this.whyBg);
        String whyLabelText = ColorValues.colorToString(this.whyLabel);
        String whyTextText = ColorValues.colorToString(this.whyText);
        String calloutBgText = ColorValues.colorToString(this.calloutBg);
        String calloutBorderText = ColorValues.colorToString(this.calloutBorder);
        String calloutTextText = ColorValues.colorToString(this.calloutText);
        String denialBgText = ColorValues.colorToString(this.denialBg);
        String denialBorderText = ColorValues.colorToString(this.denialBorder);
        String denialTitleText = ColorValues.colorToString(this.denialTitle);
        String denialTextText = ColorValues.colorToString(this.denialText);
        String locationDeniedBgText = ColorValues.colorToString(this.locationDeniedBg);
        String locationDeniedBorderText = ColorValues.colorToString(this.locationDeniedBorder);
        String locationDeniedTitleText = ColorValues.colorToString(this.locationDeniedTitle);
        String locationDeniedTextText = ColorValues.colorToString(this.locationDeniedText);
        String adbBgText = ColorValues.colorToString(this.adbBg);
        String adbLabelText = ColorValues.colorToString(this.adbLabel);
        String adbCommandText = ColorValues.colorToString(this.adbCommand);
        String adbNoteText = ColorValues.colorToString(this.adbNote);
        String previewStepBgText = ColorValues.colorToString(this.previewStepBg);
        String illustrationBlueText = ColorValues.colorToString(this.illustrationBlue);
        String illustrationGreenText = ColorValues.colorToString(this.illustrationGreen);
        String illustrationOrangeText = ColorValues.colorToString(this.illustrationOrange);
        String illustrationPurpleText = ColorValues.colorToString(this.illustrationPurple);
        String illustrationTealText = ColorValues.colorToString(this.illustrationTeal);
        String privacyBgText = ColorValues.colorToString(this.privacyBg);
        String privacyBorderText = ColorValues.colorToString(this.privacyBorder);
        String privacyTextText = ColorValues.colorToString(this.privacyText);
        String progressTrackText = ColorValues.colorToString(this.progressTrack);

        // Each helper call begins with the value whose label ended the previous call. After this
        // line the builder holds "WizardColors(success=S, warning=W, whyBg=", and the next call
        // supplies whyBg's value.
        StringBuilder sb = newBuilder("WizardColors(success=", successText, ", warning=", warningText, ", whyBg=");
        appendFields(sb, whyBgText, ", whyLabel=", whyLabelText, ", whyText=");
        appendFields(sb, whyTextText, ", calloutBg=", calloutBgText, ", calloutBorder=");
        appendFields(sb, calloutBorderText, ", calloutText=", calloutTextText, ", denialBg=");
        appendFields(sb, denialBgText, ", denialBorder=", denialBorderText, ", denialTitle=");
        appendFields(sb, denialTitleText, ", denialText=", denialTextText, ", locationDeniedBg=");
        appendFields(sb, locationDeniedBgText, ", locationDeniedBorder=", locationDeniedBorderText, ", locationDeniedTitle=");
        appendFields(sb, locationDeniedTitleText, ", locationDeniedText=", locationDeniedTextText, ", adbBg=");
        appendFields(sb, adbBgText, ", adbLabel=", adbLabelText, ", adbCommand=");
        appendFields(sb, adbCommandText, ", adbNote=", adbNoteText, ", previewStepBg=");
        appendFields(sb, previewStepBgText, ", illustrationBlue=", illustrationBlueText, ", illustrationGreen=");
        appendFields(sb, illustrationGreenText, ", illustrationOrange=", illustrationOrangeText, ", illustrationPurple=");
        appendFields(sb, illustrationPurpleText, ", illustrationTeal=", illustrationTealText, ", privacyBg=");
        // Ends on the privacyText label, whose value opens the final call.
        appendFields(sb, privacyBgText, ", privacyBorder=", privacyBorderText, ", privacyText=");

        // Closes with privacyText's value, the progressTrack pair and the bracket; a new field
        // needs its label and value inserted in this same alternating pattern.
        return finishFields(sb, privacyTextText, ", progressTrack=", progressTrackText, ")");
    }

    /** One step of the hash chain: the running hash plus the colour's hash, times the multiplier. */
    private static int combineHash(int hash, int multiplier, long color) {
        // Long.hashCode folds the colour's two 32-bit halves with XOR, and the int sum and product
        // wrap on overflow.
        return (hash + Long.hashCode(color)) * multiplier;
    }

    private static StringBuilder newBuilder(String a, String b, String c, String d, String e) {
        // Creates the builder from the first string and appends the other four in argument order.
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    private static void appendFields(StringBuilder sb, String a, String b, String c, String d) {
        // Appends the four strings in argument order onto the shared builder, which the caller
        // keeps using.
        sb.append(a).append(b).append(c).append(d);
    }

    private static String finishFields(StringBuilder sb, String a, String b, String c, String d) {
        // Appends the last four strings and returns the finished text.
        return sb.append(a).append(b).append(c).append(d).toString();
    }
}
