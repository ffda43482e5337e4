#!/usr/bin/env bash
# Android steps of the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes where javac,
# kotlinc and surefire see them, runs Debian's aapt over the app's res and the AARs' res, keeps the R
# classes aapt writes for the library packages, and writes the config through which Robolectric loads
# the resource table.
set -euo pipefail
root=$1
# Packages whose R classes the stand-ins in stubs/ use (colon-separated); stubs/res holds their resources.
stub_packages=${2:-}
t=$root/target
manifest=$root/src/main/AndroidManifest.xml
unpacked=$t/aar
gen=$t/generated-sources/aapt
rm -rf "$unpacked" "$gen" "$t/aapt-r"
mkdir -p "$unpacked" "$gen" "$t/aapt-r" "$t/classes" "$t/test-classes/com/android/tools"

# Unzips the classes of one AAR (classes.jar and libs/*.jar) into a class directory.
unpack_classes() {
    local dir=$1 out=$2 jar
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 'module-info.class' 2>/dev/null || true
    done
    return 0
}

# This aapt knows the resource syntax and framework attributes up to API 29: rewrite the unpacked copy.
rewrite_res() {
    local res=$1
    # Resource folders for API 30 and later use framework values this aapt does not know.
    find "$res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?$' -exec rm -rf {} +
    find "$res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name=/<item type="id" name=/g;
        s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
        s/\s+android:lStar="[^"]*"//g;
        s/<attr format="\w+" name="(android:\w+)"/<attr name="$1"/g;
        s/<dimen name="([^"]+)">([\d.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
        s/<item name="android:lStar">[^<]*<\/item>//g;'
    # An attribute named twice in one declare-styleable.
    find "$res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
        s{(<declare-styleable\b.*?</declare-styleable>)}{my $b = $1; my %seen;
            $b =~ s/(\s*<attr name="([^"]+)"[^>]*\/>)/$seen{$2}++ ? "" : $1/ge; $b}gse;'
    # Ids that layouts name with @id/ (aapt wants them declared before a layout uses them).
    perl -e '
        my (%def, %used);
        for my $f (@ARGV) { local $/; open my $h, "<", $f or next; my $s = <$h>;
            while ($s =~ /type="id" name="([\w.]+)"/g) { $def{$1} = 1 }
            while ($s =~ /\@id\/([\w.]+)/g) { $used{$1} = 1 } }
        my @missing = grep { !$def{$_} } sort keys %used;
        exit 0 unless @missing;
        print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n";
        print "    <item type=\"id\" name=\"$_\"/>\n" for @missing;
        print "</resources>\n";
    ' $(find "$res" -name '*.xml') > "$res/values/aapt-ids.xml.tmp"
    if [ -s "$res/values/aapt-ids.xml.tmp" ]; then
        mv "$res/values/aapt-ids.xml.tmp" "$res/values/aapt-ids.xml"
    else
        rm -f "$res/values/aapt-ids.xml.tmp"
    fi
    # <macro name="m">value</macro>: put each value where @macro/m stands.
    perl -0 -e '
        my %m; my @files = @ARGV;
        for my $f (@files) { local $/; open my $h, "<", $f or next; my $s = <$h>;
            while ($s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g) { $m{$1} = $2 } }
        exit 0 unless %m;
        for my $f (@files) { local $/; open my $h, "<", $f or next; my $s = <$h>; close $h; my $o = $s;
            $s =~ s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
            for (1..5) { $s =~ s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge }
            if ($s ne $o) { open $h, ">", $f; print $h $s; close $h } }
    ' $(find "$res" -name '*.xml')
}

res_args=()
packages=()
for aar in "$t"/aars/main/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    unpack_classes "$dir" "$t/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        rewrite_res "$dir/res"
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# AARs that only the tests bring (androidx.test:monitor, ...).
for aar in "$t"/aars/test/*.aar; do
    [ -f "$t/aars/main/$(basename "$aar")" ] && continue
    dir=$unpacked/test-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    unpack_classes "$dir" "$t/test-classes"
done

if [ -n "$stub_packages" ]; then
    IFS=: read -r -a stub_list <<< "$stub_packages"
    packages+=("${stub_list[@]}")
    res_args=(-S "$root/stubs/res" "${res_args[@]}")
fi
extra=$(IFS=:; echo "${packages[*]}")
# The app's assets go into the same table, where Robolectric's AssetManager finds them.
asset_args=()
[ -d "$root/src/main/assets" ] && asset_args=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$root/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/aapt-r" -F "$t/resources.ap_"

# Keep the R classes of the library packages; the app's own R classes stay as the sources wrote them.
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
for pkg in "${packages[@]}"; do
    path=${pkg//.//}
    [ "$pkg" = "$app_package" ] && continue
    [ -f "$root/src/main/java/$path/R.java" ] && continue
    mkdir -p "$gen/$path"
    cp "$t/aapt-r/$path/R.java" "$gen/$path/R.java"
done

# This aapt gives attributes ids of its own (type 0x01), which public.xml cannot pin to those of the sources' R.attr.
# The compiled copy of the sources' R classes (in the sources folder, $3) takes the table's id of each attribute, in
# R.attr and in the R.styleable arrays, so that obtainStyledAttributes reads what a layout sets.
if [ -n "${3:-}" ]; then
    perl -0 -e '
        my ($table, @files) = @ARGV; my (%id, %by_value);
        open my $h, "<", $table or die; my $s = <$h>; close $h;
        my ($attrs) = $s =~ /class attr \{(.*?)\n    \}/s;
        while ($attrs =~ /int (\w+)=(0x[0-9a-f]+);/g) { $id{$1} = hex $2 }
        for my $f (@files) { open $h, "<", $f; my $r = <$h>; close $h;
            my ($block) = $r =~ /class attr \{(.*?)\n    \}/s or next;
            while ($block =~ /int (\w+) = (\d+);/g) { $by_value{$2} = $id{$1} if exists $id{$1} } }
        for my $f (@files) { open $h, "<", $f; my $r = <$h>; close $h; my $o = $r;
            $r =~ s{(class attr \{.*?\n    \})}{my $b = $1;
                $b =~ s/(int (\w+) = )(\d+);/$1 . (exists $id{$2} ? $id{$2} : $3) . ";"/ge; $b}se;
            $r =~ s{(class styleable \{.*?\n    \})}{my $b = $1;
                $b =~ s/\{([\d, ]+)\}/"{" . join(", ", map { defined $by_value{$_} ? $by_value{$_} : $_ } split(m{, }, $1)) . "}"/ge; $b}se;
            if ($r ne $o) { open $h, ">", $f; print $h $r; close $h } }
    ' "$t/aapt-r/${app_package//.//}/R.java" $(find "$3" -name R.java)
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$app_package
PROPS
