/*
 * Stand-in for the secure keyboard's native library libsolvetec-base-keyboard.so (the JNI half of
 * com.solvetec.froadsqbk.keyboard.SolvetecKeyboard), which is not in the project. It gives the key
 * labels (digits, qwerty letters, 32 symbols), maps each layout's key tags as PasswordKeyboard sets
 * them to the new length or a command code, keeps the typed characters masked with a random key,
 * and pinEncrypt unmasks an entity's characters into the PIN text that the Java side then
 * RSA-encrypts. One keyboard is shown at a time, so the state is process-wide.
 */
#include <jni.h>
#include <stdlib.h>
#include <time.h>
#include <ctype.h>

#define MAX_PIN 64
#define NONE (-1)
#define SHIFT (-5)
#define TO_NUMBER (-6)
#define TO_LETTER (-7)
#define BACKSPACE (-8)
#define OK (-9)
#define TO_SYMBOL (-10)

static const char LABELS[] = "1234567890" "qwertyuiopasdfghjklzxcvbnm" "!@#$%^&*()-_=+[]{}\\|;:'\",.<>/?`~";
static jchar typed[MAX_PIN];
static jchar mask[MAX_PIN];
static int count;
static int maxLength = MAX_PIN;

static jint add(char c) {
    if (count >= maxLength) {
        return NONE;
    }
    mask[count] = (jchar) (1 + rand() % 0xFFFE);
    typed[count] = (jchar) ((unsigned char) c ^ mask[count]);
    return ++count;
}

static jint backspace(void) {
    if (count > 0) {
        count--;
    }
    return BACKSPACE;
}

JNIEXPORT jstring JNICALL Java_com_solvetec_froadsqbk_keyboard_SolvetecKeyboard_initKeyboard(JNIEnv *env, jobject self,
        jint minLength, jint maxLen) {
    srand((unsigned) time(NULL) ^ (unsigned) (size_t) &count);
    count = 0;
    maxLength = maxLen > 0 && maxLen < MAX_PIN ? maxLen : MAX_PIN;
    return (*env)->NewStringUTF(env, LABELS);
}

/* Number pads: digits 0-8 and 11, delete 10, OK 12, letters 9, symbols 13, numbers 21. */
JNIEXPORT jint JNICALL Java_com_solvetec_froadsqbk_keyboard_SolvetecKeyboard_keyClickIndex(JNIEnv *env, jobject self,
        jint tag) {
    if (tag >= 0 && tag <= 8) return add(LABELS[tag]);
    switch (tag) {
        case 11: return add(LABELS[9]);
        case 10: return backspace();
        case 12: return OK;
        case 9: return TO_LETTER;
        case 13: return TO_SYMBOL;
        case 21: return TO_NUMBER;
        default: return NONE;
    }
}

/* Letter layouts: letters 0-19 and 22-27, shift 20, numbers 21, delete 28, OK 29, symbols 30, letters 32. */
static jint letterKey(jint tag, int upper) {
    int index = tag <= 19 ? tag : (tag >= 22 && tag <= 27 ? tag - 2 : -1);
    if (index >= 0) {
        char c = LABELS[10 + index];
        return add(upper ? (char) toupper(c) : c);
    }
    switch (tag) {
        case 20: return SHIFT;
        case 21: return TO_NUMBER;
        case 28: return backspace();
        case 29: return OK;
        case 30: return TO_SYMBOL;
        case 32: return TO_LETTER;
        default: return NONE;
    }
}

JNIEXPORT jint JNICALL Java_com_solvetec_froadsqbk_keyboard_SolvetecKeyboard_engKeyClickIndex(JNIEnv *env, jobject self,
        jint tag) {
    return letterKey(tag, 0);
}

JNIEXPORT jint JNICALL Java_com_solvetec_froadsqbk_keyboard_SolvetecKeyboard_BigEngKeyClickIndex(JNIEnv *env,
        jobject self, jint tag) {
    return letterKey(tag, 1);
}

/* Symbol layout: symbols 0-31, delete 32, numbers 33, letters 34, OK 35. */
JNIEXPORT jint JNICALL Java_com_solvetec_froadsqbk_keyboard_SolvetecKeyboard_specialCharClickIndex(JNIEnv *env,
        jobject self, jint tag) {
    if (tag >= 0 && tag <= 31) return add(LABELS[36 + tag]);
    switch (tag) {
        case 32: return backspace();
        case 33: return TO_NUMBER;
        case 34: return TO_LETTER;
        case 35: return OK;
        default: return NONE;
    }
}

static jcharArray chars(JNIEnv *env, const jchar *from) {
    jcharArray array = (*env)->NewCharArray(env, count);
    (*env)->SetCharArrayRegion(env, array, 0, count, from);
    return array;
}

JNIEXPORT jobject JNICALL Java_com_solvetec_froadsqbk_keyboard_SolvetecKeyboard_getPassEntity(JNIEnv *env,
        jobject self) {
    jclass type = (*env)->FindClass(env, "com/solvetec/froadsqbk/keyboard/PswdEntity");
    jmethodID init = (*env)->GetMethodID(env, type, "<init>", "([C[CI)V");
    return (*env)->NewObject(env, type, init, chars(env, typed), chars(env, mask), (jint) count);
}

JNIEXPORT jstring JNICALL Java_com_solvetec_froadsqbk_keyboard_SolvetecKeyboard_pinEncrypt(JNIEnv *env, jobject self,
        jobject entity) {
    jclass type = (*env)->GetObjectClass(env, entity);
    jcharArray password = (jcharArray) (*env)->CallObjectMethod(env, entity,
            (*env)->GetMethodID(env, type, "getPassword", "()[C"));
    jcharArray passkey = (jcharArray) (*env)->CallObjectMethod(env, entity,
            (*env)->GetMethodID(env, type, "getPasskey", "()[C"));
    jint length = (*env)->CallIntMethod(env, entity, (*env)->GetMethodID(env, type, "getCurrentIndex", "()I"));
    jchar pin[MAX_PIN];
    if (password == NULL || passkey == NULL || length < 0 || length > MAX_PIN
            || (*env)->GetArrayLength(env, password) < length || (*env)->GetArrayLength(env, passkey) < length) {
        return (*env)->NewStringUTF(env, "");
    }
    jchar key[MAX_PIN];
    (*env)->GetCharArrayRegion(env, password, 0, length, pin);
    (*env)->GetCharArrayRegion(env, passkey, 0, length, key);
    for (int i = 0; i < length; i++) {
        pin[i] ^= key[i];
    }
    return (*env)->NewString(env, pin, length);
}
